package com.fs.xsgj.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.TestServer;
import com.fs.xsgj.activity.gzrb.GzrbStaffQueryActivity;
import com.fs.xsgj.activity.khbf.bfjl.StaffVisitQueryActivity;
import com.fs.xsgj.activity.kqgl.KqdkActivity;
import com.fs.xsgj.activity.kqgl.KqdkQueryActivity;
import com.fs.xsgj.activity.kqgl.KqglManageDetailActivity;
import com.fs.xsgj.activity.kqgl.KqglManageFragmentActivity;
import com.fs.xsgj.activity.kqgl.KqglStaffQueryActivity;
import com.fs.xsgj.activity.menu.ManagerMenuActivity;
import com.fs.xsgj.adapter.TabPagerAdapter;
import com.fs.xsgj.chart.BaseChartView;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.visits.Ui;

import java.time.LocalDate;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Issue 4: punching, attendance lists and detail, and the manager's home charts. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest
{
	/**
	 * Gives an ISO yyyy-MM-dd date relative to today; for example, day(-2) is two days ago. This
	 * is the form compared with the tv_date text of rows and with the date field of the checks
	 * table.
	 */
	static String day(int offset)
	{
		return LocalDate.now().plusDays(offset).toString();
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Position of the attendance row of date, or -1. */
	static int index(ListView list, String date)
	{
		// Builds each row through the adapter's getView with no recycled view rather than reading
		// the list's children, so rows outside the visible range match too; the first match wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			if (date.equals(text(list.getAdapter().getView(i, null, list), R.id.tv_date)))
			{
				return i;
			}
		}
		// Tests compare against -1 to prove that a filtered search dropped a date.
		return -1;
	}

	static View row(ListView list, String date)
	{
		// The row is a fresh view, not a child of the list, so clicking it alone reaches no list
		// listener; tappedAttendanceRowOpensItsDetail passes it to performItemClick instead.
		return list.getAdapter().getView(index(list, date), null, list);
	}

	/** Fills the open search dialog (staff name if given, one state radio), confirms it and waits for the row of date. */
	static void search(String name, int radio, ListView list, String date)
	{
		// The search dialog must already be open, for example after Ui.menu(a,
		// R.id.action_search).
		Dialog d = Ui.dialog();
		if (name != null)
		{
			((EditText) d.findViewById(R.id.et_staff_name)).setText(name);
		}
		d.findViewById(radio).performClick();
		// button1 is the dialog's positive button, which sends the search.
		d.findViewById(android.R.id.button1).performClick();
		// Returns once the reply has refilled the list with the row of date; otherwise it fails
		// after ten seconds with the server's last calls.
		TestServer.waitFor(() -> index(list, date) >= 0);
	}

	static JSONObject punches(String uid)
	{
		// Returns the first record of this uid dated today, or an empty JSONObject, so optString
		// yields "" when the user has not punched.
		for (JSONObject c : TestServer.get().table("checks"))
		{
			if (uid.equals(c.optString("uid")) && day(0).equals(c.optString("date")))
			{
				return c;
			}
		}
		return new JSONObject();
	}

	static KqdkActivity punchScreen()
	{
		KqdkActivity a = Robolectric.setupActivity(KqdkActivity.class);
		// setupActivity runs create, start and resume; the afternoon view turning visible is the
		// sign that the screen's reply has arrived.
		TestServer.waitFor(() -> a.findViewById(R.id.kqgl_pm_view).getVisibility() == View.VISIBLE);
		return a;
	}

	static ListView tab(Activity a, int i)
	{
		// Takes fragment i from the pager's TabPagerAdapter and finds the ListView inside its root
		// view.
		return Ui.list(((TabPagerAdapter) ((ViewPager) a.findViewById(R.id.pager)).getAdapter()).getItem(i).getView());
	}

	@Test
	public void punchInIsStoredAndThenShownDisabledWithItsTime() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		KqdkActivity a = punchScreen();
		assertEquals("上午考勤时段：09:00 ~ 12:00", Ui.text(a, R.id.tv_am_time));
		a.findViewById(R.id.btn_am_check_in).performClick();
		// A successful punch finishes the screen with result code 1, as asserted next.
		TestServer.waitFor(a::isFinishing);
		assertEquals(1, shadowOf(a).getResultCode());
		assertTrue(Ui.toast().startsWith("签到成功"));
		// The morning check-in sends type "1"; the afternoon check-out in the next test sends "4".
		assertEquals("1", TestServer.get().lastRequest("check!checkInAndOut").getString("type"));
		// A new punch screen reloads today's record, so the button shows the time the server
		// stored and is disabled.
		Button in = (Button) punchScreen().findViewById(R.id.btn_am_check_in);
		assertFalse(in.isEnabled());
		assertEquals(punches(TestServer.SALES_UID).getString("startTimeAM"), in.getText().toString());
	}

	@Test
	public void punchWithAnEarlierOneMissingAsksFirst() throws Exception
	{
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		KqdkActivity a = punchScreen();
		a.findViewById(R.id.btn_pm_check_out).performClick();
		// settle rather than waitFor, because the confirm dialog appears only after the reply is
		// handled and there is no view condition to wait on.
		TestServer.settle();
		Dialog confirm = Ui.dialog();
		assertEquals(" 您之前还有未签到或未签退，是否确认签退？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
		// Confirming sends the check-out anyway, and the server then stores endTimePM.
		confirm.findViewById(android.R.id.button1).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals("4", TestServer.get().lastRequest("check!checkInAndOut").getString("type"));
		assertFalse(punches(TestServer.MANAGER_UID).optString("endTimePM").isEmpty());
	}

	@Test
	public void myRecordsShowStatusesSearchByStateAndAdd() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		KqdkQueryActivity a = Robolectric.setupActivity(KqdkQueryActivity.class);
		ListView list = Ui.list(a.getWindow().getDecorView());
		// In the seeded data, the row of two days ago has a late morning and an early leave.
		View late = row(list, day(-2));
		assertEquals("上班时间：09:12:00 [上午]", text(late, R.id.tv_time_sbsj_am));
		assertEquals("迟到", text(late, R.id.tv_time_sbsj_am_type));
		assertEquals("早退", text(late, R.id.tv_time_xbsj_pm_type));
		Ui.menu(a, R.id.action_search);
		assertEquals(View.VISIBLE, Ui.dialog().findViewById(R.id.rg_state).getVisibility());
		// Radio rb1 sends state "1"; the row of yesterday must then disappear from the list.
		search(null, R.id.rb1, list, day(-2));
		assertEquals("1", TestServer.get().lastRequest("check!checkListByUid").getString("state"));
		assertEquals(-1, index(list, day(-1)));
		Ui.menu(a, R.id.action_add);
		assertEquals(KqdkActivity.class.getName(), Ui.started().getComponent().getClassName());
	}

	/** Eleven late mornings of the salesperson, so that his records fill more than one page. */
	static void elevenOldRecords() throws Exception
	{
		for (int d = 1; d <= 11; d++)
		{
			// d runs from 1 to 11, giving dates 2000-01-01 to 2000-01-11, all older than the
			// seeded rows.
			TestServer.get().table("checks").add(new JSONObject().put("uid", TestServer.SALES_UID)
					.put("date", String.format("2000-01-%02d", d)).put("startTimeAM", "09:30:00").put("startTimeAMType", "1"));
		}
	}

	@Test
	public void laterPagesKeepTheSearchedState() throws Exception
	{
		elevenOldRecords();
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		KqdkQueryActivity a = Robolectric.setupActivity(KqdkQueryActivity.class);
		ListView list = Ui.list(a.getWindow().getDecorView());
		Ui.menu(a, R.id.action_search);
		search(null, R.id.rb1, list, day(-2));
		// Reports rows 0 to 9 of 10 as visible, so the last row is on screen; the idle scroll
		// state then asks for the next page, which the wait expects as startIndex 2 with the state
		// kept.
		a.onScroll(list, 0, 10, 10);
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.waitFor(() -> TestServer.get().lastRequest("check!checkListByUid").optInt("startIndex") == 2);
		assertEquals("1", TestServer.get().lastRequest("check!checkListByUid").getString("state"));
	}

	@Test
	public void searchShowsItsRowsInTheDutyTypeOfItsAnswer() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		KqdkQueryActivity a = Robolectric.setupActivity(KqdkQueryActivity.class);
		ListView list = Ui.list(a.getWindow().getDecorView());
		// the company now keeps one period a day
		TestServer.get().company().put("dutyType", "2");
		Ui.menu(a, R.id.action_search);
		search(null, R.id.rb1, list, day(-2));
		// The row appears without the period suffix seen in
		// myRecordsShowStatusesSearchByStateAndAdd, because the layout follows the duty type in
		// the search's reply.
		assertEquals("上班时间：09:12:00", text(row(list, day(-2)), R.id.tv_time_sbsj_am));
	}

	@Test
	public void laterPageOfSubordinatesKeepsTheSelectedRow() throws Exception
	{
		elevenOldRecords();
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		KqglStaffQueryActivity a = Robolectric.setupActivity(KqglStaffQueryActivity.class);
		ListView list = Ui.list(a.getWindow().getDecorView());
		// The selection is set before paging so that the check after the next page has been
		// appended shows it kept at 8.
		list.setSelection(8);
		a.onScroll(list, 0, 10, 10);
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.waitFor(() -> list.getAdapter().getCount() > 10);
		assertEquals(8, list.getSelectedItemPosition());
	}

	@Test
	public void subordinatesShowCountersRowsAndSearchByNameAndState() throws Exception
	{
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		KqglStaffQueryActivity a = Robolectric.setupActivity(KqglStaffQueryActivity.class);
		ListView list = Ui.list(a.getWindow().getDecorView());
		TestServer.waitFor(() -> Ui.text(a, R.id.tv_later_count).endsWith("人次"));
		// The expected counters come from the server's own dutyLogCount answer for the manager's
		// uid.
		JSONObject count = TestServer.get().call("check!dutyLogCount", new JSONObject().put("uid", TestServer.MANAGER_UID));
		assertEquals(count.getInt("late") + "人次", Ui.text(a, R.id.tv_later_count));
		assertEquals(count.getInt("Leave_early") + "人次", Ui.text(a, R.id.tv_leave_early_count));
		assertEquals("张三 销售一部", text(row(list, day(-2)), R.id.tv_staff));
		Ui.menu(a, R.id.action_search);
		// Radio rb4 sends state "2", and the name is sent as typed.
		search("张三", R.id.rb4, list, day(-2));
		JSONObject sent = TestServer.get().lastRequest("check!getSubordinateDutyLog");
		assertEquals("张三", sent.getString("name"));
		assertEquals("2", sent.getString("state"));
		assertEquals(-1, index(list, day(-1)));
	}

	@Test
	public void managerTabsHoldSubordinatesAndOwnRecords()
	{
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		KqglManageFragmentActivity a = Robolectric.setupActivity(KqglManageFragmentActivity.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		assertEquals("下属员工考勤", pager.getAdapter().getPageTitle(0));
		assertEquals("我的考勤", pager.getAdapter().getPageTitle(1));
		// The indicator's first child holds one tab view per page, two here.
		assertEquals(2, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(0)).getChildCount());
		assertEquals("张三 销售一部", text(row(tab(a, 0), day(-2)), R.id.tv_staff));
		// The manager's own records hide the staff line that the subordinates' tab shows.
		assertEquals(View.GONE, row(tab(a, 1), day(-1)).findViewById(R.id.tv_staff).getVisibility());
	}

	@Test
	public void tappedAttendanceRowOpensItsDetail()
	{
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		ListView subs = tab(Robolectric.setupActivity(KqglManageFragmentActivity.class), 0);
		int i = index(subs, day(-2));
		// Position and id are both i, as the adapter's row of that date.
		subs.performItemClick(row(subs, day(-2)), i, i);
		Intent detail = Ui.started();
		// The detail intent carries type "4", and the detail screen is then built from it
		// directly.
		assertEquals("4", detail.getStringExtra("type"));
		Activity d = Robolectric.buildActivity(KqglManageDetailActivity.class, detail).setup().get();
		assertEquals("张三", Ui.text(d, R.id.tv_staff_name));
		assertEquals("销售一部", Ui.text(d, R.id.tv_belong_department));
		assertEquals("上午上班", Ui.text(d, R.id.tv_on_work_time));
		assertEquals("迟到", Ui.text(d, R.id.tv_on_work_time_am_type));
		assertEquals("早退", Ui.text(d, R.id.tv_off_work_time_pm_type));
		assertEquals(View.VISIBLE, d.findViewById(R.id.llay_off_work_time_pm).getVisibility());
	}

	static ViewGroup chart(Activity home, int i)
	{
		// the menu adds its tabs once the version check has answered
		TestServer.waitFor(() -> home.findViewById(R.id.pager) != null && ((ViewPager) home.findViewById(R.id.pager)).getAdapter() != null);
		// Returns the root view of chart page i of the manager's home.
		return (ViewGroup) ((TabPagerAdapter) ((ViewPager) home.findViewById(R.id.pager)).getAdapter()).getItem(i).getView();
	}

	@Test
	public void managerHomeChartsDrawTheirRowsAndOpenTheirLists()
	{
		Intent menu = TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		Activity home = Robolectric.buildActivity(ManagerMenuActivity.class, menu).setup().get();
		Class<?>[] opens = { StaffVisitQueryActivity.class, KqglStaffQueryActivity.class, GzrbStaffQueryActivity.class };
		for (int i = 0; i < 3; i++)
		{
			ViewGroup form = (ViewGroup) chart(home, i).findViewById(R.id.form_layout);
			TestServer.waitFor(() -> form.getChildCount() == 2);
			assertTrue(form.getChildAt(1) instanceof BaseChartView);
			// Calls Ui.started until it returns null, so that the check after the click reads the
			// intent that this click started.
			while (Ui.started() != null)
			{
			}
			// The whole chart form takes the click and opens the list matching page i in opens.
			form.performClick();
			assertEquals(opens[i].getName(), Ui.started().getComponent().getClassName());
		}
	}

	@Test
	public void reloadedManagerHomeReplacesItsCharts()
	{
		ActivityController<ManagerMenuActivity> menu = Robolectric.buildActivity(ManagerMenuActivity.class,
				TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD)).setup();
		ViewGroup[] forms = new ViewGroup[2];
		for (int i = 0; i < 2; i++)
		{
			ViewGroup form = forms[i] = (ViewGroup) chart(menu.get(), i).findViewById(R.id.form_layout);
			TestServer.waitFor(() -> form.getChildCount() == 2);
		}
		// a new notice reloads the home, whose pager shows its chart pages again
		int loads = Collections.frequency(TestServer.get().calls(), "dutyLogTotal!dutyLogBySevenDay");
		// The flag, together with pause and resume, makes the home reload, which shows up as
		// exactly one more dutyLogBySevenDay call.
		AppPrefs.getInstance(menu.get()).putBoolean("isRefreshBulletin", true);
		menu.pause().resume();
		TestServer.waitFor(() -> Collections.frequency(TestServer.get().calls(), "dutyLogTotal!dutyLogBySevenDay") == loads + 1);
		TestServer.settle();
		for (ViewGroup form : forms)
		{
			// Still two children each, so the reload replaces each chart rather than adding a
			// second one.
			assertEquals(2, form.getChildCount());
		}
	}

	@Test
	public void refusedChartRequestShowsTheNoDataView()
	{
		Intent menu = TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		// a login the server does not know: it refuses every chart request
		AppPrefs.getInstance(RuntimeEnvironment.getApplication()).putSecureString("loginId", "999");
		Activity home = Robolectric.buildActivity(ManagerMenuActivity.class, menu).setup().get();
		// Only pages 1 and 2 are checked for the no-data view.
		for (int i = 1; i < 3; i++)
		{
			View noData = chart(home, i).findViewById(R.id.no_records_view);
			TestServer.waitFor(() -> noData.getVisibility() == View.VISIBLE);
			assertEquals("查询暂无统计图", text(noData, R.id.tv_no_records));
		}
	}
}
