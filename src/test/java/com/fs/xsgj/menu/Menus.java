package com.fs.xsgj.menu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fs.xsgj.R;
import com.fs.xsgj.TestServer;

import java.util.ArrayList;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps the menu tests share: a role's menu screen, its tabs and lists, started screens, posted fixes. */
final class Menus
{
	/** Logs in and shows the role's menu screen once its tabs are built. */
	static <T extends Activity> ActivityController<T> open(Class<T> type, String user, String pwd)
	{
		ActivityController<T> menu = Robolectric.buildActivity(type, TestServer.login(user, pwd)).setup();
		TestServer.waitFor(() -> frame(menu.get()).getChildCount() > 0);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
		return menu;
	}

	static ViewGroup frame(Activity menu)
	{
		return (ViewGroup) menu.findViewById(R.id.frame_content);
	}

	/** Shows the tab of the radio button and returns its page. */
	static View tab(Activity menu, int radio)
	{
		menu.findViewById(radio).performClick();
		TestServer.settle();
		return frame(menu).getChildAt(frame(menu).getChildCount() - 1);
	}

	/** The list of the more tab. */
	static ListView more(Activity menu, int list)
	{
		return (ListView) tab(menu, R.id.radio_button4).findViewById(list);
	}

	static void click(ListView list, int position)
	{
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		TestServer.settle();
	}

	/** The next screen started, once there is one. */
	static Intent next()
	{
		TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String nextName()
	{
		return next().getComponent().getClassName();
	}

	/** Whether the stand-in server stored a location of uid whose address holds text. */
	static boolean located(String uid, String text)
	{
		for (JSONObject o : new ArrayList<JSONObject>(TestServer.get().table("locations")))
		{
			if (uid.equals(o.optString("uid")) && o.optString("address").contains(text))
			{
				return true;
			}
		}
		return false;
	}
}
