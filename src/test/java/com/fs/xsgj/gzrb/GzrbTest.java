/*
 * Exercises the work-report screens through Robolectric against TestServer. The tests cover
 * writing a report with draft handling and photos, listing one's own reports with a date search
 * and paging, opening a detail, and a manager's approval of subordinates' reports. The helpers are
 * shared across the tests: write builds the add screen, settles it and fills in title and body;
 * rows counts list rows by title; opened waits for the next started screen and takes it.
 * Robolectric does not launch started activities by itself, so the detail tests build the detail
 * screen from the intent that opened returns.
 */
package com.fs.xsgj.gzrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fs.xsgj.HostApps;
import com.fs.xsgj.R;
import com.fs.xsgj.TestServer;
import com.fs.xsgj.activity.gzrb.GzrbAddActivity;
import com.fs.xsgj.activity.gzrb.GzrbDetailActivity;
import com.fs.xsgj.activity.gzrb.GzrbManageDetailActivity;
import com.fs.xsgj.activity.gzrb.GzrbManageFragmentActivity;
import com.fs.xsgj.activity.gzrb.GzrbQueryActivity;
import com.fs.xsgj.activity.gzrb.GzrbStaffQueryActivity;
import com.fs.xsgj.adapter.TabPagerAdapter;
import com.fs.xsgj.dao.DataQuery;
import com.fs.xsgj.fragment.gzrb.GzrbQueryFragment;
import com.fs.xsgj.view.WordsEditText;
import com.fs.xsgj.visits.Ui;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 5: writing, listing, reading and approving work reports. */
@RunWith(RobolectricTestRunner.class)
public class GzrbTest
{
	/**
	 * Reads the text of the TextView with the given id inside v.
	 */
	static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Builds each row afresh through the adapter and counts the rows whose title equals title
	 * exactly: 0 once a search has filtered the row out, 1 when it appears once.
	 */
	static int rows(ListView list, String title)
	{
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			n += title.equals(text(list.getAdapter().getView(i, null, list), R.id.tv_title)) ? 1 : 0;
		}
		return n;
	}

	/** The screen the app started, once the reply that starts it has come. */
	static Intent opened()
	{
		// peek leaves the intent in the queue so the condition can be polled; the get below then
		// removes it, so a later call sees only newer screens.
		TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static GzrbAddActivity write(String title, String content)
	{
		GzrbAddActivity a = Robolectric.setupActivity(GzrbAddActivity.class);
		// Settles before typing, so the fields are filled only after the screen's start-up
		// requests have run.
		TestServer.settle();
		((EditText) a.findViewById(R.id.et_title)).setText(title);
		((WordsEditText) a.findViewById(R.id.et_daily_content)).setText(content);
		return a;
	}

	@Test
	public void unsentReportStaysAsDraftAndIsSentWithResultTen() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		DataQuery drafts = new DataQuery(RuntimeEnvironment.getApplication());
		// Leaving by back press with an empty body keeps the title as this user's draft.
		write("新品推广", "").onBackPressed();
		assertEquals("新品推广", drafts.getDailyAdd(TestServer.SALES_UID).title);
		GzrbAddActivity a = write("新品推广", "走访三家门店");
		// Saving a full report finishes the screen with result 10, stores the report with the
		// fix's address, and clears the draft.
		Ui.menu(a, R.id.action_save);
		TestServer.waitFor(a::isFinishing);
		assertEquals(10, shadowOf(a).getResultCode());
		JSONObject sent = Ui.stored("worklogs", "title", "新品推广");
		assertEquals("走访三家门店", sent.getString("content"));
		assertEquals("北京市东城区", sent.getString("address"));
		assertNull(drafts.getDailyAdd(TestServer.SALES_UID));
	}

	@Test
	public void photoTakenOnTheFormIsUploadedAndSentWithTheReport() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		HostApps.install();
		GzrbAddActivity a = write("拍照日报", "附门店照片");
		GridView grid = (GridView) a.findViewById(R.id.img_gridview);
		// Tapping grid cell 0 opens the action sheet, and item 0 there starts the camera request;
		// HostApps.answer builds the reply that receiveResult feeds back.
		grid.performItemClick(null, 0, 0);
		((ListView) Ui.dialog().findViewById(R.id.lv_actionsheet)).performItemClick(null, 0, 0);
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, HostApps.answer(camera));
		TestServer.settle();
		// The first upload row must have a positive size, and its imgId must become the pic field
		// of the sent report.
		JSONObject upload = TestServer.get().table("uploads").get(0);
		assertTrue(upload.getLong("size") > 0);
		Ui.menu(a, R.id.action_save);
		TestServer.waitFor(a::isFinishing);
		assertEquals(upload.getString("imgId"), Ui.stored("worklogs", "title", "拍照日报").getString("pic"));
	}

	@Test
	public void photoPickedFromTheGalleryIsOfferedFromExternalStorage() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		HostApps.install();
		GzrbAddActivity a = write("相册日报", "附相册照片");
		((GridView) a.findViewById(R.id.img_gridview)).performItemClick(null, 0, 0);
		((ListView) Ui.dialog().findViewById(R.id.lv_actionsheet)).performItemClick(null, 1, 1);
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		// Item 1 of the sheet starts a picker aimed at the content URI of the external image
		// store.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, HostApps.answer(picker));
		TestServer.settle();
		assertTrue(TestServer.get().table("uploads").get(0).getLong("size") > 0);
	}

	@Test
	public void fixWithoutAnAddressLeavesTheAddressFieldEmptyForTyping()
	{
		// The property is set only for this test and cleared in finally so it does not carry into
		// later tests; while it is set, the address field must stay empty and show the
		// manual-entry hint.
		System.setProperty("xsgj.fix.addr", "");
		try
		{
			TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
			EditText address = (EditText) write("无地址日报", "").findViewById(R.id.et_contact_address);
			assertEquals("", address.getText().toString());
			assertEquals("获取位置信息失败，请手动输入", address.getHint().toString());
		}
		finally
		{
			System.clearProperty("xsgj.fix.addr");
		}
	}

	@Test
	public void draftComesBackWhenTheScreenOpensAgain()
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		// Calling finish without saving keeps the unsent title and body, and the next add screen
		// restores both.
		write("周报草稿", "未写完").finish();
		GzrbAddActivity again = Robolectric.setupActivity(GzrbAddActivity.class);
		assertEquals("周报草稿", Ui.text(again, R.id.et_title));
		assertEquals("未写完", ((WordsEditText) again.findViewById(R.id.et_daily_content)).getText());
	}

	@Test
	public void myReportsListSearchByDateAndAdd() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		GzrbQueryActivity a = Robolectric.setupActivity(GzrbQueryActivity.class);
		ListView list = Ui.list(a.getWindow().getDecorView());
		// The seeded report from two days back shows that date at 18:00:00 in its subtitle.
		assertEquals(LocalDate.now().minusDays(2) + " 18:00:00", text(Ui.row(list, "整理客户资料"), R.id.tv_subtitle02));
		Ui.menu(a, R.id.action_search);
		Dialog search = Ui.dialog();
		// The personal search dialog hides the state radio group.
		assertEquals(View.GONE, search.findViewById(R.id.rg_state).getVisibility());
		search.findViewById(R.id.tv_start_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate from = LocalDate.now().minusDays(1);
		// DatePickerDialog months are zero-based, so the month value is lowered by one; a March
		// date is passed as month 2.
		picker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		// button1 is the dialog's positive button; the request must carry the chosen start date,
		// the visit report must appear once, and the older report must drop out.
		search.findViewById(android.R.id.button1).performClick();
		TestServer.waitFor(() -> rows(list, "拜访王府井百货") == 1);
		assertEquals(from.toString(), TestServer.get().lastRequest("worklog!getWorklogByUid").getString("startDate"));
		assertEquals(0, rows(list, "整理客户资料"));
		Ui.menu(a, R.id.action_add);
		assertEquals(GzrbAddActivity.class.getName(), Ui.started().getComponent().getClassName());
	}

	@Test
	public void laterPageOfMyReportsKeepsTheSelectedRow() throws Exception
	{
		// Eleven old reports, with wids 901 through 9011 and zero-padded day numbers in their
		// dates, push the list past one page.
		for (int d = 1; d <= 11; d++)
		{
			TestServer.get().table("worklogs").add(new JSONObject().put("wid", "90" + d).put("uid", TestServer.SALES_UID)
					.put("title", "旧日报" + d).put("content", "内容").put("datetime", String.format("2000-01-%02d 18:00:00", d)).put("type", "0"));
		}
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		GzrbQueryActivity a = Robolectric.setupActivity(GzrbQueryActivity.class);
		ListView list = Ui.list(a.getWindow().getDecorView());
		GzrbQueryFragment mine = (GzrbQueryFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
		list.setSelection(8);
		// The listener is driven directly: first visible 0 with 10 of 10 rows visible marks the
		// end of the list, and going idle there requests page 2; row 8 must stay selected once
		// more than 10 rows have loaded.
		mine.onScroll(list, 0, 10, 10);
		mine.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.waitFor(() -> list.getAdapter().getCount() > 10);
		assertEquals(8, list.getSelectedItemPosition());
	}

	@Test
	public void tappedReportOpensItsDetailWithTheApproval() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		GzrbQueryActivity a = Robolectric.setupActivity(GzrbQueryActivity.class);
		Ui.row(Ui.list(a.getWindow().getDecorView()), "整理客户资料").performClick();
		// The tap sends a request for report 4002, and the detail screen starts only when the
		// reply arrives, so the test waits for that intent and builds the detail from it.
		Intent detail = opened();
		assertEquals("4002", TestServer.get().lastRequest("worklog!getWorklogByWid").getString("wid"));
		GzrbDetailActivity d = Robolectric.buildActivity(GzrbDetailActivity.class, detail).setup().get();
		assertEquals("更新了三家客户的联系人。", Ui.text(d, R.id.tv_content));
		assertEquals("审批意见：很好，继续保持。", Ui.text(d, R.id.tv_approval));
	}

	@Test
	public void subordinatesReportsShowCountsRowsAndSearchByName() throws Exception
	{
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		GzrbStaffQueryActivity a = Robolectric.setupActivity(GzrbStaffQueryActivity.class);
		ListView list = Ui.list(a.getWindow().getDecorView());
		// Waits until the submitted count ends with the person unit, then checks both counts
		// against the server's own workLogCount answer for the manager.
		TestServer.waitFor(() -> Ui.text(a, R.id.tv_already_submit).endsWith("人"));
		JSONObject count = TestServer.get().call("worklog!workLogCount", new JSONObject().put("uid", TestServer.MANAGER_UID));
		assertEquals(count.getInt("noSubmit") + "人", Ui.text(a, R.id.tv_no_submit));
		assertEquals(count.getInt("submit") + "人", Ui.text(a, R.id.tv_already_submit));
		// Subordinates' rows show the staff name and the department, separated by two spaces, in
		// the first subtitle.
		assertEquals("张三  销售一部", text(Ui.row(list, "整理客户资料"), R.id.tv_subtitle01));
		Ui.menu(a, R.id.action_search);
		((EditText) Ui.dialog().findViewById(R.id.et_staff_name)).setText("王五");
		Ui.dialog().findViewById(android.R.id.button1).performClick();
		// The staff-name search finds no reports, so the empty view appears, and the request must
		// carry the typed name.
		TestServer.waitFor(() -> a.findViewById(R.id.no_records_view).getVisibility() == View.VISIBLE);
		assertEquals("王五", TestServer.get().lastRequest("worklog!getSubordinateWorkLog").getString("name"));
	}

	@Test
	public void approvalIsStoredReturnsElevenAndTheListShowsIt() throws Exception
	{
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		GzrbStaffQueryActivity a = Robolectric.setupActivity(GzrbStaffQueryActivity.class);
		ListView list = Ui.list(a.getWindow().getDecorView());
		Ui.clickRow(list, "拜访王府井百货");
		Intent detail = opened();
		GzrbManageDetailActivity d = Robolectric.buildActivity(GzrbManageDetailActivity.class, detail).setup().get();
		assertEquals("张三  销售一部", Ui.text(d, R.id.tv_staff_name));
		assertEquals("未审批", Ui.text(d, R.id.tv_approval));
		((WordsEditText) d.findViewById(R.id.et_approval)).setText("同意");
		Ui.menu(d, R.id.action_save);
		TestServer.waitFor(d::isFinishing);
		// Saving the approval finishes the detail with result 11 and stores the text on report
		// 4001.
		assertEquals(11, shadowOf(d).getResultCode());
		assertEquals("同意", Ui.stored("worklogs", "wid", "4001").getString("contentApproval"));
		// Passing result 11 back to the list screen makes it reload, after which the row's icon is
		// the approved drawable.
		shadowOf(a).receiveResult(detail, 11, null);
		TestServer.waitFor(() -> rows(list, "拜访王府井百货") == 1);
		ImageView icon = (ImageView) Ui.row(list, "拜访王府井百货").findViewById(R.id.iv_img);
		assertEquals(R.drawable.daily_approval, shadowOf(icon.getBackground()).getCreatedFromResId());
	}

	@Test
	public void managerReportTabsHoldSubordinatesAndOwnReports()
	{
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		GzrbManageFragmentActivity a = Robolectric.setupActivity(GzrbManageFragmentActivity.class);
		// Tab 0 lists subordinates' reports and holds the seeded report once; tab 1 lists the
		// manager's own reports, has none, and shows its empty view.
		TabPagerAdapter tabs = (TabPagerAdapter) ((ViewPager) a.findViewById(R.id.pager)).getAdapter();
		assertEquals("下属员工日报", tabs.getPageTitle(0));
		assertEquals("我的日报", tabs.getPageTitle(1));
		assertEquals(1, rows(Ui.list(tabs.getItem(0).getView()), "整理客户资料"));
		View mine = tabs.getItem(1).getView().findViewById(R.id.no_records_view);
		TestServer.waitFor(() -> mine.getVisibility() == View.VISIBLE);
	}
}
