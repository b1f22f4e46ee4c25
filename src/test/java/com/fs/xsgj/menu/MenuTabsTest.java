/*
 * Checks the tabs of both role menus: the sales home's shortcut grid and notice list, the manager
 * home's chart pager, and the eight-row list under the third tab for each role. Rows and grid
 * cells are built through their adapters and clicked, and the screen each opens is read as the
 * next started activity. Home reloads are counted as baseData!getBaseDate calls recorded by
 * TestServer, which shows a reload after a returned result or after a resume with isRefreshRemind
 * set.
 */
package com.fs.xsgj.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.TestServer;
import com.fs.xsgj.activity.contacts.ComContactActivity;
import com.fs.xsgj.activity.dzgg.DzggQueryActivity;
import com.fs.xsgj.activity.dzgg.RemindAddActivity;
import com.fs.xsgj.activity.dzgg.RemindAllQueryActivity;
import com.fs.xsgj.activity.dzgg.RemindQueryActivity;
import com.fs.xsgj.activity.gzrb.GzrbAddActivity;
import com.fs.xsgj.activity.gzrb.GzrbManageFragmentActivity;
import com.fs.xsgj.activity.gzrb.GzrbQueryActivity;
import com.fs.xsgj.activity.khbf.KhbfClientSelectActivity;
import com.fs.xsgj.activity.khbf.KhbfManagerFragmentActivity;
import com.fs.xsgj.activity.khbf.bfjl.BfjlQueryActivity;
import com.fs.xsgj.activity.khgl.KhglAddActivity;
import com.fs.xsgj.activity.khgl.KhglManagerFragmentActivity;
import com.fs.xsgj.activity.khgl.KhglQueryActivity;
import com.fs.xsgj.activity.kqgl.KqdkActivity;
import com.fs.xsgj.activity.kqgl.KqdkQueryActivity;
import com.fs.xsgj.activity.kqgl.KqglManageFragmentActivity;
import com.fs.xsgj.activity.menu.BusinessMenuActivity;
import com.fs.xsgj.activity.menu.ManagerMenuActivity;
import com.fs.xsgj.activity.rwjb.RwjbFragmentActivity;
import com.fs.xsgj.activity.rwjb.RwjbManagerFragmentActivity;
import com.fs.xsgj.activity.rwjb.dbrw.DbrwQueryActivity;
import com.fs.xsgj.activity.xxsb.InfoAddActivity;
import com.fs.xsgj.activity.xxsb.InfoManagerFragmentActivity;
import com.fs.xsgj.activity.xxsb.InfoQueryActivity;
import com.fs.xsgj.chart.VisitStatsChartFragment;
import com.fs.xsgj.util.AppPrefs;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The tabs of both role menus: home, manager home, my list, management list. */
@RunWith(RobolectricTestRunner.class)
public class MenuTabsTest
{
	private static int homeLoads()
	{
		// Counts home-data requests among every call TestServer has recorded, repeats included.
		return Collections.frequency(TestServer.get().calls(), "baseData!getBaseDate");
	}

	private static String text(View row, int id)
	{
		// Text of a TextView inside a row; a view of another type throws ClassCastException.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void salesHomeListsNoticesByKindAndItsShortcutsOpenTheirScreens()
	{
		ActivityController<BusinessMenuActivity> controller = Menus.open(BusinessMenuActivity.class, TestServer.SALES, TestServer.SALES_PWD);
		BusinessMenuActivity menu = controller.get();
		GridView grid = (GridView) menu.findViewById(R.id.menu_gridView);
		ListView notices = (ListView) menu.findViewById(R.id.lv_notice);
		// The six shortcuts and the three notice kinds appear only after the home data loads.
		TestServer.waitFor(() -> grid.getCount() == 6 && notices.getCount() == 3);
		String[] kinds = { "公告", "待办", "日程" };
		Class<?>[] lists = { DzggQueryActivity.class, DbrwQueryActivity.class, RemindQueryActivity.class };
		for (int i = 0; i < 3; i++)
		{
			// Builds a fresh row from the adapter with no recycled view, so the check does not
			// depend on the list having laid out its children.
			View row = notices.getAdapter().getView(i, null, notices);
			assertEquals(kinds[i], text(row, R.id.tv_type));
			// Each notice row opens the list screen for its kind, in the order given in lists.
			row.performClick();
			assertEquals(lists[i].getName(), Menus.nextName());
		}
		assertEquals("关于节日放假的通知", text(notices.getAdapter().getView(0, null, notices), R.id.tv_title));

		Class<?>[] screens = { KqdkActivity.class, GzrbAddActivity.class, KhglAddActivity.class, KhbfClientSelectActivity.class,
				InfoAddActivity.class, RemindAddActivity.class };
		Intent last = null;
		for (int i = 0; i < 6; i++)
		{
			// Position and id are both i; each click must start the matching entry in screens.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			last = Menus.next();
			assertEquals(screens[i].getName(), last.getComponent().getClassName());
		}

		int loads = homeLoads();
		// Delivers result code 15 with no data for the last shortcut's intent; this should cause
		// exactly one home reload.
		shadowOf(menu).receiveResult(last, 15, null);
		TestServer.waitFor(() -> homeLoads() == loads + 1 && notices.getCount() == 3);
		// Setting isRefreshRemind and then pausing and resuming causes a second reload, after
		// which the flag must be cleared.
		AppPrefs.getInstance(menu).putBoolean("isRefreshRemind", true);
		controller.pause().resume();
		TestServer.waitFor(() -> homeLoads() == loads + 2);
		assertFalse(AppPrefs.getInstance(menu).getBoolean("isRefreshRemind", true));
	}

	@Test
	public void addClientShortcutOnlyToastsWithoutTheRight()
	{
		BusinessMenuActivity menu = Menus.open(BusinessMenuActivity.class, TestServer.SALES, TestServer.SALES_PWD).get();
		AppPrefs.getInstance(menu).putBoolean("isAddClient", false);
		GridView grid = (GridView) menu.findViewById(R.id.menu_gridView);
		TestServer.waitFor(() -> grid.getCount() == 6);
		// Position 2 is the add-client shortcut, KhglAddActivity in the order checked above.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		TestServer.settle();
		assertEquals("无法添加客户", TestServer.lastToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void managerHomeShowsThePagerOfThreeChartsAndTheNotices()
	{
		ManagerMenuActivity menu = Menus.open(ManagerMenuActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD).get();
		ListView notices = (ListView) menu.findViewById(R.id.lv_notice);
		ViewPager pager = (ViewPager) menu.findViewById(R.id.pager);
		TestServer.waitFor(() -> notices.getCount() == 3 && pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		// The tag has the android:switcher:<pager id>:<position> form that FragmentPagerAdapter
		// gives its pages; page 0 must be the visit chart.
		assertTrue(menu.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0") instanceof VisitStatsChartFragment);
	}

	@Test
	public void salesMyTabOpensItsEightScreens()
	{
		rowsOpen(Menus.open(BusinessMenuActivity.class, TestServer.SALES, TestServer.SALES_PWD).get(), KqdkQueryActivity.class,
				GzrbQueryActivity.class, KhglQueryActivity.class, BfjlQueryActivity.class, InfoQueryActivity.class,
				RwjbFragmentActivity.class, ComContactActivity.class, RemindAllQueryActivity.class);
	}

	@Test
	public void managerManagementTabOpensItsEightScreens()
	{
		rowsOpen(Menus.open(ManagerMenuActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD).get(), KqglManageFragmentActivity.class,
				GzrbManageFragmentActivity.class, KhglManagerFragmentActivity.class, KhbfManagerFragmentActivity.class,
				InfoManagerFragmentActivity.class, RwjbManagerFragmentActivity.class, ComContactActivity.class, RemindAllQueryActivity.class);
	}

	@Test
	public void managementListKeepsItsRowsWhenItsViewIsMadeAgain()
	{
		ManagerMenuActivity menu = Menus.open(ManagerMenuActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD).get();
		ListView list = (ListView) Menus.tab(menu, R.id.radio_button3).findViewById(R.id.listview);
		FragmentManager fragments = menu.getSupportFragmentManager();
		Fragment management = fragments.findFragmentById(R.id.frame_content);
		// Detaching and attaching the fragment destroys and rebuilds its view; the list must still
		// report eight rows afterward.
		fragments.beginTransaction().detach(management).commit();
		// Runs the commit now, so the detach has finished before the attach is committed.
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(management).commit();
		fragments.executePendingTransactions();
		assertEquals(8, list.getCount());
	}

	private static void rowsOpen(Activity menu, Class<?>... screens)
	{
		ListView list = (ListView) Menus.tab(menu, R.id.radio_button3).findViewById(R.id.listview);
		// The row count must equal the number of expected screens, which is eight for each role.
		assertEquals(screens.length, list.getCount());
		for (int i = 0; i < screens.length; i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			// Every row needs a non-empty title and must open its screen, in the given order.
			assertFalse(text(row, R.id.tv_title).isEmpty());
			row.performClick();
			assertEquals(screens[i].getName(), Menus.nextName());
		}
	}
}
