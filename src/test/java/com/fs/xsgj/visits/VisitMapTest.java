/*
 * Drives the map screens under Robolectric against TestServer. Each test logs in, opens a menu's
 * map tab or the single-client map, and taps markers and buttons through Ui. It then checks
 * toasts, started intents and the rows TestServer stored. A settle or a wait follows every click,
 * so queued main-thread work, such as the fix LocationClient posts, has run before the next
 * assertion. The failed-lookup test sets xsgj.geo.error before any screen starts and clears it in
 * finally, because system properties outlive one test in the same JVM.
 */
package com.fs.xsgj.visits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.fs.xsgj.R;
import com.fs.xsgj.TestServer;
import com.fs.xsgj.activity.khbf.KhbfMapActivity;
import com.fs.xsgj.activity.khbf.lsbf.LsbfAddActivity;
import com.fs.xsgj.activity.menu.BusinessMenuActivity;
import com.fs.xsgj.activity.menu.ManagerMenuActivity;
import com.fs.xsgj.activity.rwjb.xjrw.XjrwActivity;
import com.fs.xsgj.model.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The map tabs and the single-client map. The fix is 39.915,116.404; the visit range is 500 m. */
@RunWith(RobolectricTestRunner.class)
public class VisitMapTest
{
	/**
	 * Builds the menu activity from the intent TestServer.login returns and settles so its startup
	 * work finishes. It then clicks radio_button2 to switch to the map tab and settles again.
	 */
	private static Activity mapTab(Class<? extends Activity> menu, String user, String password)
	{
		Activity a = Robolectric.buildActivity(menu, TestServer.login(user, password)).setup().get();
		TestServer.settle();
		a.findViewById(R.id.radio_button2).performClick();
		TestServer.settle();
		return a;
	}

	/** Job 1: markers and the company, a visit refused out of range, the client list, a call. */
	@Test
	public void salesMapTab() throws Exception
	{
		Activity a = mapTab(BusinessMenuActivity.class, TestServer.SALES, TestServer.SALES_PWD);
		MapView map = (MapView) a.findViewById(R.id.bmapView);
		Ui.tapMarker(map, "王府井百货");
		// Ui.markers gives the last marker layer on the map, and the last item of that layer must
		// be the company, so the company marker is added after the clients.
		assertEquals("示例公司", Ui.markers(map).getItem(Ui.markers(map).size() - 1).getTitle());
		// The visit button is found inside the MapView; with the default fix this client must lie
		// outside the 500 m range for the refusal toast to appear.
		map.findViewById(R.id.btn_visit).performClick();
		TestServer.settle();
		assertEquals(a.getString(R.string.toast_text_no_visit_range), Ui.toast());

		Ui.menu(a, R.id.action_list);
		Intent list = Ui.started();
		assertEquals("1", list.getStringExtra("mapType"));
		// Robolectric pairs this result with the list's start through the intent itself; 2 is the
		// result code and clientID 1001 is the picked client, which the map then names.
		shadowOf(a).receiveResult(list, 2, new Intent().putExtra("clientID", "1001"));
		TestServer.settle();
		assertEquals("王府井百货", Ui.text(a, R.id.tv_client_name));
		// The call button opens a dialog of numbers; the item click below passes a null view, so
		// the test relies on the dialog's listener using only the position.
		map.findViewById(R.id.btn_call).performClick();
		((ListView) Ui.dialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
		assertEquals("tel:13700000001", Ui.started().getDataString());
	}

	/**
	 * Settles, then checks that the latest dialog (the loading one) is closed and that the latest
	 * toast reports the failed location lookup.
	 */
	private static void lookupFailed()
	{
		TestServer.settle();
		assertFalse(Ui.dialog().isShowing());
		assertEquals("获取位置信息失败", Ui.toast());
	}

	/** Jobs 1, 3 and 7: a failed address lookup (the network is down) closes the loading dialog and says so. */
	@Test
	public void failedLookupClosesLoading() throws Exception
	{
		System.setProperty("xsgj.geo.error", "100");
		try
		{
			Activity a = mapTab(BusinessMenuActivity.class, TestServer.SALES, TestServer.SALES_PWD);
			Ui.menu(a, R.id.action_list);
			shadowOf(a).receiveResult(Ui.started(), 2, new Intent().putExtra("clientID", "1001"));
			lookupFailed();
			Robolectric.buildActivity(KhbfMapActivity.class, new Intent().putExtra("clientID", "1003")).setup();
			lookupFailed();
			Activity m = mapTab(ManagerMenuActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD);
			Ui.menu(m, R.id.action_list);
			shadowOf(m).receiveResult(Ui.started(), 2, new Intent().putExtra("clientID", "1004"));
			lookupFailed();
		}
		finally
		{
			System.clearProperty("xsgj.geo.error");
		}
	}

	/** Job 3: the map opens on the client passed in, starts its visit and ends it into job 4. */
	@Test
	public void singleClientMap() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		Activity a = Robolectric.buildActivity(KhbfMapActivity.class, new Intent().putExtra("clientID", "1003")).setup().get();
		TestServer.waitFor(() -> a.findViewById(R.id.tv_client_name) != null);
		assertEquals("景山文具店", Ui.text(a, R.id.tv_client_name));
		a.findViewById(R.id.btn_visit).performClick();
		TestServer.settle();
		// The stored visit row for 1003 has state 2 while the visit runs, and the final assertion
		// expects 0 once it is ended.
		assertEquals("2", Ui.stored("visits", "cid", "1003").getString("state"));
		Ui.tapMarker((MapView) a.findViewById(R.id.bmapView), "景山文具店");
		assertEquals(a.getString(R.string.btn_end_visit), Ui.text(a, R.id.btn_visit));
		a.findViewById(R.id.btn_visit).performClick();
		Ui.open(LsbfAddActivity.class);
		assertEquals("0", Ui.stored("visits", "cid", "1003").getString("state"));
	}

	/** Job 7: the manager's map, a picked staff member's last position, "add task" for them. */
	@Test
	public void managerMapTab() throws Exception
	{
		Activity a = mapTab(ManagerMenuActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD);
		Ui.tapMarker((MapView) a.findViewById(R.id.bmapView), "前门商行");
		Ui.menu(a, R.id.staff_list);
		Intent pick = Ui.started();
		ApiResult staff = new ApiResult();
		staff.setToken(TestServer.SALES_UID);
		shadowOf(a).receiveResult(pick, 14, new Intent().putExtra("info", staff));
		TestServer.settle();
		assertEquals("张三", Ui.text(a, R.id.tv_staff_name));
		assertEquals("北京市东城区东华门街道", Ui.text(a, R.id.tv_address));
		a.findViewById(R.id.btn_add_task).performClick();
		Intent task = Ui.started();
		assertEquals(XjrwActivity.class.getName(), task.getComponent().getClassName());
		assertEquals(TestServer.SALES_UID, task.getStringExtra("staffId"));
	}
}
