package com.fs.xsgj.visits;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.fs.xsgj.R;
import com.fs.xsgj.TestServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Steps the visits and customer tests share: menus, list rows, map markers, dialogs, toasts. */
public final class Ui
{
	public static void menu(Activity a, int id)
	{
		RoboMenu menu = new RoboMenu(a);
		a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		TestServer.settle();
	}

	/** Waits until the list has rows, lays them out and returns it. */
	public static ListView list(View root)
	{
		ListView list = (ListView) root.findViewById(R.id.listview);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** The position of the first row whose tv_title shows text. */
	public static int index(ListView list, String text)
	{
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			if (text.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString()))
			{
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	public static View row(ListView list, String text)
	{
		return list.getAdapter().getView(index(list, text), null, list);
	}

	/** Clicks the row through the list's item listener. */
	public static void clickRow(ListView list, String text)
	{
		int i = index(list, text);
		list.performItemClick(row(list, text), i, i);
		TestServer.settle();
	}

	/**
	 * Moves the selection to the list's last row, as the arrow keys do, and lets the list come to
	 * rest there twice before the next page arrives; checks that page 2 alone was asked for (call)
	 * and appended with the selection kept.
	 */
	public static ListView pageOnce(View root, String call) throws Exception
	{
		ListView list = list(root);
		int count = list.getAdapter().getCount();
		list.setSelection(count - 1);
		TestServer.settle();
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		for (int i = 0; i < 2; i++)
		{
			listener.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), count);
			listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		TestServer.settle();
		int page = TestServer.get().lastRequest(call).getInt("startIndex");
		if (page != 2 || list.getAdapter().getCount() <= count || list.getSelectedItemPosition() != count - 1)
		{
			throw new AssertionError("asked for page " + page + "; " + list.getAdapter().getCount() + " rows, row " + list.getSelectedItemPosition() + " selected");
		}
		return list;
	}

	/** Waits for the map's marker layer and taps the marker titled title. */
	public static void tapMarker(MapView map, String title) throws Exception
	{
		TestServer.waitFor(() -> markers(map) != null && markers(map).size() > 0);
		ItemizedOverlay markers = markers(map);
		for (int i = 0; i < markers.size(); i++)
		{
			if (title.equals(markers.getItem(i).getTitle()))
			{
				markers.getClass().getMethod("onTap", int.class).invoke(markers, i);
				TestServer.settle();
				return;
			}
		}
		throw new AssertionError("no marker " + title);
	}

	static ItemizedOverlay markers(MapView map)
	{
		ItemizedOverlay last = null;
		for (Overlay o : map.getOverlays())
		{
			if (o instanceof ItemizedOverlay)
			{
				last = (ItemizedOverlay) o;
			}
		}
		return last;
	}

	public static String toast()
	{
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
	}

	public static Dialog dialog()
	{
		return ShadowDialog.getLatestDialog();
	}

	public static Intent started()
	{
		TestServer.settle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The stand-in server's last row of table whose key holds value. */
	public static JSONObject stored(String table, String key, String value)
	{
		JSONObject last = null;
		for (JSONObject o : TestServer.get().table(table))
		{
			if (value.equals(o.optString(key)))
			{
				last = o;
			}
		}
		return last;
	}

	/** The view of page i of a screen's tab pager. */
	public static View tab(Activity a, int i)
	{
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
	}

	/** Starts the activity of the intent the app started last. */
	public static Activity open(Class<? extends Activity> type)
	{
		Intent intent = started();
		if (!type.getName().equals(intent.getComponent().getClassName()))
		{
			throw new AssertionError("started " + intent.getComponent());
		}
		Activity a = Robolectric.buildActivity(type, intent).setup().get();
		TestServer.settle();
		return a;
	}

	/** Types into the EditText id, or into the text box of a WordsEditText with that id. */
	public static void type(View root, int id, String text)
	{
		View v = root.findViewById(id);
		((EditText) (v instanceof EditText ? v : v.findViewById(R.id.et_content))).setText(text);
	}

	/** Presses the positive button of the dialog shown last. */
	public static void confirm()
	{
		dialog().findViewById(android.R.id.button1).performClick();
		TestServer.settle();
	}

	public static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
