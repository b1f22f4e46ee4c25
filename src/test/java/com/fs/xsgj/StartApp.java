package com.fs.xsgj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.fs.xsgj.activity.login.WelcomeActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command (README): starts the company-server stand-in, then the launcher activity, and
 * prints what each screen shows. Steps from -Dsteps="..." (or a file named by -Dsteps=@file), one
 * a line or separated by ';':
 *   type ID TEXT    put TEXT into the view with id ID
 *   tap ID|TEXT     click the view with that id, or the first visible view showing TEXT
 *   row ID N        click row N (from 0) of the list or grid with that id
 *   menu ID         choose the action-bar item with that id
 *   back            press BACK
 *   wait S          let S seconds pass on the app's clock
 * Its name does not end in Test, so the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Deque<Intent> intents = new ArrayDeque<>();

	@Test
	public void run() throws Exception
	{
		TestServer.get();
		stack.push(Robolectric.buildActivity(WelcomeActivity.class).setup());
		intents.push(new Intent());
		show();
		step("wait 3");
		String steps = System.getProperty("steps", "");
		if (steps.startsWith("@"))
		{
			steps = new String(Files.readAllBytes(Paths.get(steps.substring(1))), "UTF-8");
		}
		for (String line : steps.split("[;\n]"))
		{
			if (!line.trim().isEmpty())
			{
				step(line.trim());
			}
		}
	}

	private Activity current()
	{
		return stack.peek().get();
	}

	private void step(String line)
	{
		System.out.println("> " + line);
		String[] w = line.split("\\s+", 3);
		Activity a = current();
		switch (w[0])
		{
		case "type":
			((EditText) find(w[1])).setText(w[2]);
			break;
		case "tap":
			click(find(w[1]));
			break;
		case "row":
			AdapterView<?> list = (AdapterView<?>) find(w[1]);
			click(list.getChildAt(Integer.parseInt(w[2]) - list.getFirstVisiblePosition()));
			break;
		case "menu":
			int id = a.getResources().getIdentifier(w[1], "id", a.getPackageName());
			RoboMenu menu = new RoboMenu(a);
			a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
			a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
			break;
		case "back":
			a.onBackPressed();
			break;
		case "wait":
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(w[1])));
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
		TestServer.settle();
		follow();
		show();
	}

	/** Clicks the view, or the row or the nearest view holding it that takes clicks, as a finger would. */
	private static void click(View v)
	{
		for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null)
		{
			if (at.hasOnClickListeners() || at instanceof android.widget.CompoundButton)
			{
				at.performClick();
				return;
			}
			if (at.getParent() instanceof AdapterView)
			{
				AdapterView<?> list = (AdapterView<?>) at.getParent();
				int position = list.getPositionForView(at);
				list.performItemClick(at, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		v.performClick();
	}

	/** Starts what the app started, and closes what it finished, handing results back. */
	private void follow()
	{
		while (true)
		{
			TestServer.settle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null)
			{
				stack.push(Robolectric.buildActivity(activityClass(next), next).setup());
				intents.push(next);
				continue;
			}
			Activity top = current();
			if (top.isFinishing() && stack.size() > 1)
			{
				ShadowActivity done = shadowOf(top);
				stack.pop().pause().stop().destroy();
				Intent started = intents.pop();
				try
				{
					shadowOf(current()).receiveResult(started, done.getResultCode(), done.getResultIntent());
				}
				catch (RuntimeException notForResult)
				{
					// started without asking for a result
				}
				continue;
			}
			if (top.isFinishing())
			{
				System.out.println("[the app has closed]");
			}
			return;
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent)
	{
		try
		{
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private View find(String key)
	{
		Activity a = current();
		int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
		View root = a.getWindow().getDecorView();
		View v = id != 0 ? root.findViewById(id) : null;
		if (v == null)
		{
			v = findText(root, key);
		}
		if (v == null)
		{
			throw new IllegalArgumentException("no view " + key + " on " + a.getClass().getSimpleName());
		}
		return v;
	}

	private static View findText(View v, String text)
	{
		if (v.getVisibility() != View.VISIBLE)
		{
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
		{
			return v;
		}
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
			{
				View found = findText(g.getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	private void show()
	{
		Activity a = current();
		System.out.println("== " + a.getClass().getSimpleName() + " [" + a.getTitle() + "]");
		print(a.getWindow().getDecorView(), a, "  ");
		for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
		{
			System.out.println("  toast: " + text(t.getView()));
		}
		shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().clear();
	}

	private static String text(View v)
	{
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView)
		{
			sb.append(((TextView) v).getText());
		}
		else if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				sb.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
			}
		}
		return sb.toString().trim();
	}

	private static void print(View v, Activity a, String indent)
	{
		if (v == null || v.getVisibility() != View.VISIBLE)
		{
			return;
		}
		String name = v.getId() > 0 ? idName(a, v.getId()) : null;
		if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof EditText))
		{
			System.out.println(indent + (name != null ? name + ": " : "") + ((TextView) v).getText()
					+ (v instanceof EditText ? "  (field)" : v.isClickable() ? "  (button)" : ""));
		}
		else if (v instanceof AdapterView && name != null)
		{
			System.out.println(indent + name + ": " + ((AdapterView<?>) v).getCount() + " rows");
		}
		else if (v instanceof MapView)
		{
			for (Object overlay : ((MapView) v).getOverlays())
			{
				for (int i = 0; overlay instanceof ItemizedOverlay && i < ((ItemizedOverlay) overlay).size(); i++)
				{
					System.out.println(indent + "map marker: " + ((ItemizedOverlay) overlay).getItem(i).getTitle());
				}
			}
		}
		if (v instanceof ViewGroup)
		{
			String inner = v instanceof AdapterView ? indent + "  | " : indent;
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				print(((ViewGroup) v).getChildAt(i), a, inner);
			}
		}
	}

	private static String idName(Activity a, int id)
	{
		try
		{
			String pkg = a.getResources().getResourcePackageName(id);
			return "com.fs.xsgj".equals(pkg) ? a.getResources().getResourceEntryName(id) : null;
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}
}
