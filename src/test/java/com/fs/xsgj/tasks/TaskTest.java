/*
 * Checks the task screens under Robolectric: the to-do and done tabs, doing a task, the manager's
 * assigned tasks, assigning with the staff picker, and the query lists for done and assigned
 * tasks, including their paging. Tests add tasks on the test server through addTask and log in as
 * the role the screen needs. They then find rows by their shown text through Ui and compare the
 * server's stored task rows or last requests with what the screen showed. Added task contents
 * often carry System.nanoTime, so a row from one test is not taken for another test's row.
 * pickDate is shared with the reminder tests.
 */
package com.fs.xsgj.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.TestServer;
import com.fs.xsgj.activity.rwjb.RwjbFragmentActivity;
import com.fs.xsgj.activity.rwjb.RwjbManagerFragmentActivity;
import com.fs.xsgj.activity.rwjb.dbrw.DbrwDetailActivity;
import com.fs.xsgj.activity.rwjb.dbrw.DbrwQueryActivity;
import com.fs.xsgj.activity.rwjb.xjrw.SelectStaffActivity;
import com.fs.xsgj.activity.rwjb.xjrw.XjrwActivity;
import com.fs.xsgj.activity.rwjb.ybrw.YbrwDetailActivity;
import com.fs.xsgj.activity.rwjb.ybrw.YbrwQueryActivity;
import com.fs.xsgj.activity.rwjb.yjrw.YjrwDetailActivity;
import com.fs.xsgj.activity.rwjb.yjrw.YjrwQueryActivity;
import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.visits.Ui;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8: my tasks, doing a task, done tasks, the manager's tabs, assigning, picking staff, the SOAP lists. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest
{
	/**
	 * Reads the text of a TextView inside a row or page; the cast fails if the id names another
	 * kind of view.
	 */
	static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Sets a date field of the search dialog through its date picker. */
	public static void pickDate(Dialog search, int id, LocalDate d)
	{
		// The click opens a DatePickerDialog, which is taken as the latest dialog Robolectric
		// recorded.
		search.findViewById(id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are 0-based, so one is subtracted; March, for example, is passed as 2.
		picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		// The positive button applies the date, and settle lets the field update before the next
		// step reads it.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.settle();
	}

	static String addTask(String content) throws Exception
	{
		// The task goes from the manager to the sales user with priority 2, and the content is
		// returned so callers can find its row by that text.
		TestServer.get().call("task!addTask", new JSONObject().put("uid", TestServer.MANAGER_UID)
				.put("operIds", TestServer.SALES_UID).put("priority", "2").put("content", content));
		return content;
	}

	/** Job 1: the "my tasks" screen has the to-do and done tabs. */
	@Test
	public void myTasksHasToDoAndDoneTabs() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		Activity a = Robolectric.buildActivity(RwjbFragmentActivity.class).setup().get();
		// Tab 0 lists to-do tasks, where the seeded restock task shows high priority; tab 1 must
		// hold the seeded done task.
		assertEquals("高", text(Ui.row(Ui.list(Ui.tab(a, 0)), "本周内完成东单超市的补货"), R.id.tv_subtitle01));
		Ui.index(Ui.list(Ui.tab(a, 1)), "整理客户资料");
	}

	/** Jobs 2 and 3: a to-do row opens the task; its result is required, then sent with the location; 13 comes back. */
	@Test
	public void doingATaskFinishesItAndItShowsAsDone() throws Exception
	{
		// A fresh task with priority 2, which the list shows as medium.
		String content = addTask("核对库存" + System.nanoTime());
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		Activity list = Robolectric.buildActivity(DbrwQueryActivity.class).setup().get();
		ListView rows = Ui.list(list.getWindow().getDecorView());
		assertEquals("中", text(Ui.row(rows, content), R.id.tv_subtitle01));
		Ui.clickRow(rows, content);
		Activity d = Ui.open(DbrwDetailActivity.class);
		assertEquals(content, Ui.text(d, R.id.tv_content));
		// Saving with an empty result is refused with the result toast.
		Ui.menu(d, R.id.action_save);
		assertEquals(d.getString(R.string.toast_text_task_result), Ui.toast());
		Ui.type(d.getWindow().getDecorView(), R.id.et_task_result, "已核对");
		Ui.menu(d, R.id.action_save);
		JSONObject task = Ui.stored("tasks", "content", content);
		// On the server, state 2 marks the task done, with the typed result and the address sent
		// with the location.
		assertEquals("2", task.getString("state"));
		assertEquals("已核对", task.getString("result"));
		assertEquals("北京市东城区", task.getString("address"));
		// The screen ends with code 13 and sets isReplyTask, and a freshly built tab screen then
		// lists the task in tab 1.
		assertEquals(13, shadowOf(d).getResultCode());
		assertTrue(AppPrefs.getInstance(d).getBoolean("isReplyTask", false));
		Activity tabs = Robolectric.buildActivity(RwjbFragmentActivity.class).setup().get();
		Ui.index(Ui.list(Ui.tab(tabs, 1)), content);
	}

	/** Job 4: the done list is searched from start to end date; a row opens the read-only detail. */
	@Test
	public void doneListSearchesByDatesAndOpensDetail() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		Activity a = Robolectric.buildActivity(RwjbFragmentActivity.class).setup().get();
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
		ListView done = Ui.list(Ui.tab(a, 1));
		Ui.menu(a, R.id.action_search);
		Dialog search = Ui.dialog();
		// The start is five days back and the end three days back; both reach the server as ISO
		// dates, and the reply holds the one seeded done task.
		pickDate(search, R.id.tv_start_time, LocalDate.now().minusDays(5));
		pickDate(search, R.id.tv_end_time, LocalDate.now().minusDays(3));
		search.findViewById(android.R.id.button1).performClick();
		TestServer.settle();
		JSONObject sent = TestServer.get().lastRequest("task!getTaskByUid");
		assertEquals(LocalDate.now().minusDays(5).toString(), sent.getString("startDate"));
		assertEquals(LocalDate.now().minusDays(3).toString(), sent.getString("endDate"));
		TestServer.waitFor(() -> done.getAdapter().getCount() == 1);
		Ui.row(done, "整理客户资料").performClick();
		Activity d = Ui.open(YbrwDetailActivity.class);
		// The detail is read-only and shows the seeded done task's priority, handler and result.
		assertEquals("低", Ui.text(d, R.id.tv_level));
		assertEquals("张三", Ui.text(d, R.id.tv_bl_person));
		assertEquals("已整理完毕", Ui.text(d, R.id.tv_task_result));
	}

	/** Jobs 5 and 6: the manager's tabs; assigned tasks by handler and state, search, refresh, detail. */
	@Test
	public void managerSeesAssignedTasksAndRefreshDropsTheSearch() throws Exception
	{
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		Activity a = Robolectric.buildActivity(RwjbManagerFragmentActivity.class).setup().get();
		TestServer.settle();
		// The manager's pager holds three pages.
		assertEquals(3, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
		ListView sent = Ui.list(Ui.tab(a, 0));
		View row = Ui.row(sent, "整理客户资料");
		// Each row shows the handler with a label prefix, and the state as text.
		assertEquals("办理人：张三", text(row, R.id.tv_subtitle01));
		assertEquals("已完成", text(row, R.id.tv_status));
		Ui.menu(a, R.id.action_search);
		Ui.type(Ui.dialog().getWindow().getDecorView(), R.id.et_staff_name, "张三");
		Ui.confirm();
		assertEquals("张三", TestServer.get().lastRequest("task!getSubordinateTaskByUid").getString("fullName"));
		// Refresh repeats the request with an empty fullName, which drops the earlier name filter.
		Ui.menu(a, R.id.action_refresh);
		assertEquals("", TestServer.get().lastRequest("task!getSubordinateTaskByUid").getString("fullName"));
		Ui.row(Ui.list(Ui.tab(a, 0)), "整理客户资料").performClick();
		Activity d = Ui.open(YjrwDetailActivity.class);
		assertEquals("已完成", Ui.text(d, R.id.tv_status));
		assertEquals("张三", Ui.text(d, R.id.tv_bl_person));
	}

	/** Jobs 7 and 8: the assignee comes from the staff picker (checked rows only, ids as uids); 12 comes back. */
	@Test
	public void assigningATaskPicksStaffAndStoresIt() throws Exception
	{
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		Activity a = Robolectric.buildActivity(XjrwActivity.class).setup().get();
		// Saving with no staff chosen is refused with the staff toast.
		Ui.menu(a, R.id.action_save);
		assertEquals(a.getString(R.string.toast_text_task_staff), Ui.toast());
		a.findViewById(R.id.tv_staff).performClick();
		// The picker's intent is kept so that its result can be handed back to this screen later.
		Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
		Activity s = Ui.open(SelectStaffActivity.class);
		ListView staff = (ListView) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
		TestServer.waitFor(() -> staff.getAdapter() != null && staff.getAdapter().getCount() > 0);
		// Only rows whose desc is the wanted name are clicked, which checks them.
		for (int i = 0; i < staff.getAdapter().getCount(); i++)
		{
			if ("张三".equals(((ApiResult) staff.getAdapter().getItem(i)).getDesc()))
			{
				staff.performItemClick(null, i, i);
			}
		}
		Ui.menu(s, R.id.action_save);
		assertEquals(14, shadowOf(s).getResultCode());
		ApiResult info = (ApiResult) shadowOf(s).getResultIntent().getSerializableExtra("info");
		// The token joins the uids of the checked rows, each followed by a comma, so one pick
		// gives SALES_UID plus a trailing comma.
		assertEquals(TestServer.SALES_UID + ",", info.getToken());
		// The result is delivered to the assigning screen by hand, and the screen then shows the
		// picked names with the same trailing comma.
		shadowOf(a).receiveResult(pick, 14, shadowOf(s).getResultIntent());
		assertEquals("张三,", Ui.text(a, R.id.tv_staff));
		String content = "走访新客户" + System.nanoTime();
		Ui.type(a.getWindow().getDecorView(), R.id.et_task_content, content);
		Ui.menu(a, R.id.action_save);
		// The stored task has the sales uid as operator and the manager uid as creator, and the
		// screen ends with code 12.
		JSONObject task = Ui.stored("tasks", "content", content);
		assertEquals(TestServer.SALES_UID, task.getString("operator"));
		assertEquals(TestServer.MANAGER_UID, task.getString("creator"));
		assertEquals(12, shadowOf(a).getResultCode());
	}

	/** Jobs 7 and 8 from the map: the named assignee is fixed; with "location" one tap returns that person. */
	@Test
	public void staffFromTheMapIsFixedOrPickedWithOneTap() throws Exception
	{
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		// The staffName and staffId extras fill the staff field and disable it.
		Activity a = Robolectric.buildActivity(XjrwActivity.class, new Intent().putExtra("staffName", "张三").putExtra("staffId", "101")).setup().get();
		assertEquals("张三", Ui.text(a, R.id.tv_staff));
		assertFalse(a.findViewById(R.id.tv_staff).isEnabled());
		// With a location extra, the picker returns on the first tap: row 0's token comes back and
		// the picker finishes without a save.
		Activity s = Robolectric.buildActivity(SelectStaffActivity.class, new Intent().putExtra("location", "请选择人员")).setup().get();
		ListView staff = (ListView) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
		TestServer.waitFor(() -> staff.getAdapter() != null && staff.getAdapter().getCount() > 0);
		staff.performItemClick(null, 0, 0);
		ApiResult info = (ApiResult) shadowOf(s).getResultIntent().getSerializableExtra("info");
		assertEquals(((ApiResult) staff.getAdapter().getItem(0)).getToken(), info.getToken());
		assertTrue(s.isFinishing());
	}

	/** Job 9: the SOAP lists start by their intent; the assigned list is searched by handler name. */
	@Test
	public void soapTaskListsAnswerFromTheServer() throws Exception
	{
		// Each list is built after logging in as its role: sales for done tasks and manager for
		// assigned tasks.
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		Activity done = Robolectric.buildActivity(YbrwQueryActivity.class).setup().get();
		Ui.index(Ui.list(done.getWindow().getDecorView()), "整理客户资料");
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		Activity sent = Robolectric.buildActivity(YjrwQueryActivity.class).setup().get();
		Ui.index(Ui.list(sent.getWindow().getDecorView()), "整理客户资料");
		Ui.menu(sent, R.id.action_search);
		Ui.type(Ui.dialog().getWindow().getDecorView(), R.id.et_staff_name, "张三");
		Ui.confirm();
		// The handler name typed in the search is sent as operator in the soap:sendMission
		// request.
		assertEquals("张三", TestServer.get().lastRequest("soap:sendMission").getString("operator"));
	}

	/** Stops scrolling at the bottom twice while the next page loads; the list shows every row once. */
	static void nextPageShowsOnce(Activity a, int rows)
	{
		// The activity is its own scroll listener; onScroll reports first row 0 with 10 visible of
		// 10, so the last row is in view, and the idle state follows.
		ListView list = Ui.list(a.getWindow().getDecorView());
		// Two bottom stops happen before settle, so a second stop while the page is still loading
		// must add no duplicate rows; the count must equal rows exactly.
		for (int i = 0; i < 2; i++)
		{
			((AbsListView.OnScrollListener) a).onScroll(list, 0, 10, 10);
			((AbsListView.OnScrollListener) a).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		TestServer.settle();
		assertEquals(rows, list.getCount());
	}

	/** Job 9: the SOAP lists show their next page when scrolled to the bottom. */
	@Test
	public void soapTaskListsShowTheNextPage() throws Exception
	{
		for (int i = 0; i < 11; i++)
		{
			// Eleven tasks are added and marked done with state 2, so the lists expect 12 rows for
			// sales and 13 for the manager, more than the 10 first reported visible.
			Ui.stored("tasks", "content", addTask("补货" + i)).put("state", "2");
		}
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		nextPageShowsOnce(Robolectric.setupActivity(YbrwQueryActivity.class), 12);
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		nextPageShowsOnce(Robolectric.setupActivity(YjrwQueryActivity.class), 13);
	}
}
