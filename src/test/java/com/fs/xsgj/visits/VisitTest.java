/*
 * Walks the visit screens under Robolectric against TestServer: client choice, visit results,
 * records, new clients, the manager's tabs, paging and visit plans. Tests either drive a screen
 * through Ui or seed data straight through TestServer.get().call with an action name. They then
 * assert on the rows the server stored, read back with Ui.stored, and on result codes and started
 * intents. The two tests that override an xsgj system property clear it in finally, so the default
 * fix holds for the rest.
 */
package com.fs.xsgj.visits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.TestServer;
import com.fs.xsgj.activity.khbf.KhbfClientSelectActivity;
import com.fs.xsgj.activity.khbf.KhbfManagerFragmentActivity;
import com.fs.xsgj.activity.khbf.KhbfMapActivity;
import com.fs.xsgj.activity.khbf.bfjh.BfjhDetailActivity;
import com.fs.xsgj.activity.khbf.bfjl.BfjlDetailActivity;
import com.fs.xsgj.activity.khbf.bfjl.BfjlQueryActivity;
import com.fs.xsgj.activity.khbf.bfjl.StaffVisitDetailActivity;
import com.fs.xsgj.activity.khbf.bfjl.StaffVisitQueryActivity;
import com.fs.xsgj.activity.khbf.lsbf.LsbfAddActivity;
import com.fs.xsgj.activity.khgl.KhglAddActivity;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.service.RemindService;
import com.fs.xsgj.view.WordsEditText;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisitTest
{
	/**
	 * Reads a row's visit button label. Ui.row builds a fresh row view from the adapter on each
	 * call, so the label reflects the adapter's current data.
	 */
	private static String visitButton(ListView list, String client)
	{
		return ((TextView) Ui.row(list, client).findViewById(R.id.btn_visit)).getText().toString();
	}

	/** Job 2: the client list starts and ends a visit from its button, searches, opens the map. */
	@Test
	public void chooseClient() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		Activity a = Robolectric.buildActivity(KhbfClientSelectActivity.class).setup().get();
		ListView list = Ui.list(a.getWindow().getDecorView());
		assertTrue(((TextView) Ui.row(list, "景山文具店").findViewById(R.id.tv_distance)).getText().toString().startsWith("当前距离："));
		Ui.row(list, "景山文具店").findViewById(R.id.btn_visit).performClick();
		// The count check comes first because Ui.row throws an AssertionError when no row matches,
		// which would happen while the list is empty during its reload.
		TestServer.waitFor(() -> list.getAdapter().getCount() > 0 && a.getString(R.string.btn_end_visit).equals(visitButton(list, "景山文具店")));
		Ui.row(list, "景山文具店").findViewById(R.id.btn_visit).performClick();
		// Ending the visit opens LsbfAddActivity; its ClientInfo extra must carry the vid the
		// server stored when the visit for 1003 started.
		ClientInfo visit = (ClientInfo) Ui.open(LsbfAddActivity.class).getIntent().getSerializableExtra("result");
		assertEquals(Ui.stored("visits", "cid", "1003").getString("vid"), visit.visitId);

		Ui.menu(a, R.id.action_search);
		// Types into the search dialog's name field; Ui.confirm then presses the dialog's positive
		// button.
		Ui.type(Ui.dialog().getWindow().getDecorView(), R.id.et_client_name, "东单");
		Ui.confirm();
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		// Clicks the row view itself, not the list item, and expects the map to open for client
		// 1002.
		Ui.row(list, "东单超市").performClick();
		assertEquals("1002", Ui.open(KhbfMapActivity.class).getIntent().getStringExtra("clientID"));
	}

	/** Job 4: the summary is required; the result, a photo-less save and a reminder reach the server. */
	@Test
	public void recordVisitResult() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		JSONObject who = new JSONObject().put("uid", TestServer.SALES_UID);
		// Starts and ends a visit straight through the server. who is copied through its string
		// form each time, so putting cid or vid does not change it for the next call.
		String vid = TestServer.get().call("visit!startVisit", new JSONObject(who.toString()).put("cid", "1002")).getString("vid");
		TestServer.get().call("visit!endVisit", new JSONObject(who.toString()).put("vid", vid));
		ClientInfo client = new ClientInfo();
		client.visitId = vid;
		client.name = "东单超市";
		client.betweenTime = "35";
		Activity a = Robolectric.buildActivity(LsbfAddActivity.class, new Intent().putExtra("result", client)).setup().get();
		assertEquals("35分钟", Ui.text(a, R.id.tv_betweenTime));
		// Saving with no summary must stop at the summary-required toast.
		Ui.menu(a, R.id.action_save);
		assertEquals(a.getString(R.string.toast_text_visit_summary), Ui.toast());

		Ui.type(a.getWindow().getDecorView(), R.id.et_summary, "补货两箱");
		// Opens the date dialog. The date is set to January 1 (month 0) of next year, so the
		// reminder lies in the future, and btn_sure then closes the dialog.
		a.findViewById(R.id.tv_remind_date).performClick();
		((DatePicker) Ui.dialog().findViewById(R.id.dp_date)).updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		Ui.dialog().findViewById(R.id.btn_sure).performClick();
		Ui.type(a.getWindow().getDecorView(), R.id.et_remind_content, "回访");
		Ui.menu(a, R.id.action_save);
		assertEquals("补货两箱", Ui.stored("visits", "vid", vid).getString("result"));
		assertEquals("回访", Ui.stored("reminders", "uid", TestServer.SALES_UID).getString("content"));
		// Result code 1 comes from the successful save, and the reminder must also have started
		// RemindService.
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals(RemindService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	/** Job 5: my visit records, searched by client; a row opens the detail. */
	@Test
	public void myVisitRecords() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		Activity a = Robolectric.buildActivity(BfjlQueryActivity.class).setup().get();
		ListView list = Ui.list(a.getWindow().getDecorView());
		Ui.menu(a, R.id.action_search);
		Ui.type(Ui.dialog().getWindow().getDecorView(), R.id.et_client, "王府井");
		Ui.confirm();
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		// The search for 王府井 must narrow the list to one row, and that row's detail shows the
		// visit summary.
		Ui.row(list, "王府井百货").performClick();
		assertEquals("洽谈新品进货", Ui.text(Ui.open(BfjlDetailActivity.class), R.id.tv_form_text_visit_summary));
	}

	/** Job 6: a new client is stored with its region, address and contact; declining the visit returns 3. */
	@Test
	public void addClient() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		Activity a = Robolectric.buildActivity(KhglAddActivity.class).setup().get();
		TestServer.settle();
		// An empty save must first raise the client-required toast.
		Ui.menu(a, R.id.action_save);
		assertEquals(a.getString(R.string.toast_text_client), Ui.toast());
		Ui.type(a.getWindow().getDecorView(), R.id.et_client_name, "新开便利店");
		a.findViewById(R.id.tv_belong_area).performClick();
		TestServer.settle();
		Spinner province = (Spinner) Ui.dialog().findViewById(R.id.sp_province_type);
		// Calls the province spinner's listener directly with position 0, since nothing in the
		// test changes the selection; the area dialog then has a province to confirm.
		province.getOnItemSelectedListener().onItemSelected(province, null, 0, 0);
		Ui.confirm();
		a.findViewById(R.id.tv_add).performClick();
		TestServer.settle();
		View form = Ui.dialog().getWindow().getDecorView();
		Ui.type(form, R.id.et_contact_person, "孙老板");
		Ui.type(form, R.id.et_contact_phone, "13700000009");
		Ui.confirm();
		Ui.menu(a, R.id.action_save);
		JSONObject stored = Ui.stored("customers", "customer", "新开便利店");
		// The stored address equals BDLocation's default xsgj.fix.addr, so the form took it from
		// the fix.
		assertEquals("北京市东城区", stored.getString("address"));
		assertEquals("孙老板", stored.getJSONArray("contacter").getJSONObject(0).getString("contacterName"));
		// button2 is the negative button of the dialog offering a visit; declining it must leave
		// result code 3.
		Ui.dialog().findViewById(android.R.id.button2).performClick();
		assertEquals(3, shadowOf(a).getResultCode());
	}

	/** Job 6: with a fix that has no address, the form asks for one instead of storing the loading text. */
	@Test
	public void addClientWithoutAnAddressAsksForOne() throws Exception
	{
		// An empty xsgj.fix.addr gives a fix with an empty address string, so the form must refuse
		// to save.
		System.setProperty("xsgj.fix.addr", "");
		try
		{
			TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
			Activity a = Robolectric.buildActivity(KhglAddActivity.class).setup().get();
			TestServer.settle();
			Ui.type(a.getWindow().getDecorView(), R.id.et_client_name, "无址便利店");
			a.findViewById(R.id.tv_belong_area).performClick();
			TestServer.settle();
			Spinner province = (Spinner) Ui.dialog().findViewById(R.id.sp_province_type);
			province.getOnItemSelectedListener().onItemSelected(province, null, 0, 0);
			Ui.confirm();
			Ui.menu(a, R.id.action_save);
			assertEquals("请刷新联系地址或者手动输入", Ui.toast());
			assertNull(Ui.stored("customers", "customer", "无址便利店"));
		}
		finally
		{
			System.clearProperty("xsgj.fix.addr");
		}
	}

	/** Job 8: the manager's tabs count today's visitors and list subordinates' visits; a row opens its detail. */
	@Test
	public void managerVisitTabs() throws Exception
	{
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		Activity a = Robolectric.buildActivity(KhbfManagerFragmentActivity.class).setup().get();
		TestServer.settle();
		View tab = Ui.tab(a, 0);
		assertTrue(((TextView) tab.findViewById(R.id.tv_visit_count)).getText().toString().endsWith("人"));
		Ui.row(Ui.list(tab), "王府井百货").performClick();
		Activity detail = Ui.open(StaffVisitDetailActivity.class);
		assertEquals("张三", Ui.text(detail, R.id.tv_staff_name));
	}

	/** Job 8 and the chart's staff visits: with more than a page of visits, the lists page once each. */
	@Test
	public void visitListsPageOnce() throws Exception
	{
		TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		// Adds eleven visits for each of two users: the sales user at 1001 and the manager at
		// 1004. Each list therefore holds more than its first page.
		for (int i = 0; i < 11; i++)
		{
			TestServer.get().call("visit!addVisit", new JSONObject().put("uid", TestServer.SALES_UID).put("cid", "1001").put("description", "回访"));
			TestServer.get().call("visit!addVisit", new JSONObject().put("uid", TestServer.MANAGER_UID).put("cid", "1004").put("description", "回访"));
		}
		Activity staff = Robolectric.buildActivity(StaffVisitQueryActivity.class).setup().get();
		Ui.pageOnce(staff.getWindow().getDecorView(), "visit!getSubordinateVisit");
		Activity tabs = Robolectric.buildActivity(KhbfManagerFragmentActivity.class).setup().get();
		TestServer.settle();
		// Tab 0 lists subordinates' visits and tab 1 the manager's own, and each is paged through
		// its own call.
		Ui.pageOnce(Ui.tab(tabs, 0), "visit!getSubordinateVisit");
		Ui.pageOnce(Ui.tab(tabs, 1), "visit!getVisitByUid");
	}

	/** Job 9: a visit plan is edited through SOAP updatePlan, then deleted through deletePlan. */
	@Test
	public void visitPlanDetail() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		// The plan arrives as a JSON string in the result extra; type 2 must show as 个人计划.
		Intent plan = new Intent().putExtra("result", new JSONObject().put("id", "2002").put("planTime", "2030-01-01").put("name", "东单超市")
				.put("type", "2").put("content", "回访").toString());
		Activity a = Robolectric.buildActivity(BfjhDetailActivity.class, plan).setup().get();
		assertEquals("个人计划", Ui.text(a, R.id.tv_text_plan_type));
		Ui.menu(a, R.id.action_bfjh_edit);
		Ui.type(a.getWindow().getDecorView(), R.id.et_visit_content, "改为下午回访");
		a.findViewById(R.id.btn_sumbit).performClick();
		// Waits for the screen to finish after submit. It then checks the plan row, kept in the
		// visits table under vid, and result code 2.
		TestServer.waitFor(() -> a.isFinishing());
		assertEquals("改为下午回访", Ui.stored("visits", "vid", "2002").getString("content"));
		assertEquals(2, shadowOf(a).getResultCode());

		// A fresh screen for the same plan is deleted and confirmed; the row must disappear and
		// result code 3 must follow.
		Activity b = Robolectric.buildActivity(BfjhDetailActivity.class, plan).setup().get();
		Ui.menu(b, R.id.action_bfjh_delete);
		Ui.confirm();
		TestServer.waitFor(() -> b.isFinishing());
		assertNull(Ui.stored("visits", "vid", "2002"));
		assertEquals(3, shadowOf(b).getResultCode());
	}

	/** Job 9: plan content longer than the box's limit opens cut to the limit. */
	@Test
	public void longPlanContentOpensCutToTheLimit() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		// Seven characters repeated 30 times give 210, so the box must open holding only the first
		// 200.
		String content = "回访并了解库存".repeat(30);
		Intent plan = new Intent().putExtra("result", new JSONObject().put("id", "2002").put("planTime", "2030-01-01").put("name", "东单超市")
				.put("type", "2").put("content", content).toString());
		Activity a = Robolectric.buildActivity(BfjhDetailActivity.class, plan).setup().get();
		assertEquals(content.substring(0, 200), ((WordsEditText) a.findViewById(R.id.et_visit_content)).getText());
	}
}
