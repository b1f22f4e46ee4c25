/*
 * Checks the bulletin and reminder screens for the sales user under Robolectric: the bulletin list
 * and its detail, the coming and all-reminders lists, adding a reminder, and the reminder detail.
 * Most tests log in through list and build the screen. They find rows by their shown text with
 * bulletin or Ui.row, drive menus and dialogs through Ui, and read back what the test server
 * stored or last received. Dates are built from LocalDate.now, so the seeded and added reminders
 * keep the same position relative to today on any run. The adding test follows a reminder from
 * save through the started RemindService and the alarm it schedules, then through RemindReceiver
 * to one posted notification.
 */
package com.fs.xsgj.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.TestServer;
import com.fs.xsgj.activity.dzgg.DzggDetailActivity;
import com.fs.xsgj.activity.dzgg.DzggQueryActivity;
import com.fs.xsgj.activity.dzgg.RemindAddActivity;
import com.fs.xsgj.activity.dzgg.RemindAllQueryActivity;
import com.fs.xsgj.activity.dzgg.RemindDetailActivity;
import com.fs.xsgj.activity.dzgg.RemindQueryActivity;
import com.fs.xsgj.service.RemindReceiver;
import com.fs.xsgj.service.RemindService;
import com.fs.xsgj.tasks.TaskTest;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.visits.Ui;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 9: bulletins, schedules and reminders. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest
{
	/**
	 * Returns the drawable resource a view's background was inflated from, via Robolectric's
	 * shadow, so tests can tell the row icons apart by resource id.
	 */
	static int resId(View v)
	{
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** The row of a bulletin list whose title shows title. */
	static View bulletin(ListView list, String title)
	{
		// Each row is built fresh from the adapter with no recycled view, so the view returned is
		// a new copy that only listeners set on the row itself will respond to.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			if (title.equals(((TextView) row.findViewById(R.id.tv_bulletinl_title)).getText().toString()))
			{
				return row;
			}
		}
		// A title that matches no row fails the test and names that title in the message.
		throw new AssertionError("no row " + title);
	}

	static ListView list(Class<? extends Activity> type) throws Exception
	{
		// Logs in as sales before the screen is built, so its first request is made as that user.
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		return Ui.list(Robolectric.buildActivity(type).setup().get().getWindow().getDecorView());
	}

	/** Job 1: bulletins with top and new flags, searched by title; categories come from the server. */
	@Test
	public void bulletinsShowFlagsAndSearchByTitle() throws Exception
	{
		ListView list = list(DzggQueryActivity.class);
		Activity a = (Activity) list.getContext();
		View top = bulletin(list, "关于节日放假的通知");
		// The holiday notice is seeded as both top and new, so both flags show.
		assertEquals(View.VISIBLE, top.findViewById(R.id.iv_istop).getVisibility());
		assertEquals(View.VISIBLE, top.findViewById(R.id.iv_isnew).getVisibility());
		// The promotion notice is not top, and its flag is hidden as INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, bulletin(list, "三季度促销政策").findViewById(R.id.iv_istop).getVisibility());
		Ui.menu(a, R.id.action_search);
		// The search dialog's type spinner lists three categories fetched from the server.
		assertEquals(3, ((Spinner) Ui.dialog().findViewById(R.id.sp_type)).getAdapter().getCount());
		Ui.type(Ui.dialog().getWindow().getDecorView(), R.id.et_title, "促销");
		Ui.confirm();
		// The typed title reaches the server in the notice!getNotice request, and the list then
		// narrows to one row.
		assertEquals("促销", TestServer.get().lastRequest("notice!getNotice").getString("title"));
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
	}

	/** Job 2: an unread bulletin opens with its fields, flags the home refresh and then reads as read. */
	@Test
	public void unreadBulletinOpensAndReadsAsRead() throws Exception
	{
		ListView list = list(DzggQueryActivity.class);
		// Before it is opened, the bulletin shows the bulletin_normal icon.
		assertEquals(R.drawable.bulletin_normal, resId(bulletin(list, "关于节日放假的通知").findViewById(R.id.iv_img)));
		bulletin(list, "关于节日放假的通知").performClick();
		Activity d = Ui.open(DzggDetailActivity.class);
		assertEquals("公司公告", Ui.text(d, R.id.tv_type));
		assertEquals("节日期间放假三天，请各位同事提前安排好客户拜访。", Ui.text(d, R.id.tv_content).trim());
		// Opening the bulletin sets isRefreshBulletin.
		assertTrue(AppPrefs.getInstance(d).getBoolean("isRefreshBulletin", false));
		Activity a = (Activity) list.getContext();
		// The detail's result is delivered to the list by hand as RESULT_CANCELED, and the list
		// still redraws the row with bulletin_pressed.
		shadowOf(a).receiveResult(d.getIntent(), Activity.RESULT_CANCELED, null);
		TestServer.settle();
		assertEquals(R.drawable.bulletin_pressed, resId(bulletin(list, "关于节日放假的通知").findViewById(R.id.iv_img)));
	}

	/** Job 3: coming reminders; one already past today is marked so. */
	@Test
	public void scheduleMarksPastReminders() throws Exception
	{
		// A reminder at 00:00 today is added before the list loads, so it is already past and gets
		// remind_normal. The seeded call, due tomorrow, keeps remind_pressed.
		TestServer.get().call("remind!addRemind", new JSONObject().put("uid", TestServer.SALES_UID)
				.put("remindTime", LocalDate.now() + " 00:00").put("remindContent", "晨会"));
		ListView list = list(RemindQueryActivity.class);
		assertEquals(R.drawable.remind_normal, resId(Ui.row(list, "晨会").findViewById(R.id.iv_img)));
		assertEquals(R.drawable.remind_pressed, resId(Ui.row(list, "给赵经理打电话确认订单").findViewById(R.id.iv_img)));
	}

	/** Job 4: all reminders, searched by dates. */
	@Test
	public void allRemindersSearchByDates() throws Exception
	{
		ListView list = list(RemindAllQueryActivity.class);
		Activity a = (Activity) list.getContext();
		// The seeded reminder is present before the search.
		Ui.index(list, "给赵经理打电话确认订单");
		Ui.menu(a, R.id.action_search);
		Dialog search = Ui.dialog();
		// The start date is set to tomorrow through TaskTest's shared picker step.
		TaskTest.pickDate(search, R.id.tv_start_time, LocalDate.now().plusDays(1));
		search.findViewById(android.R.id.button1).performClick();
		TestServer.settle();
		JSONObject sent = TestServer.get().lastRequest("remind!remindList");
		// The request carries the ISO date of today plus one, and the seeded reminder, due
		// tomorrow at 10:00, still shows after the search.
		assertEquals(LocalDate.now().plusDays(1).toString(), sent.getString("startDate"));
		Ui.index(list, "给赵经理打电话确认订单");
	}

	/** Job 5: the time must lie ahead; the reminder is stored, the alarm armed and at its time it notifies. */
	@Test
	public void addedReminderIsStoredAndNotifies() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		Activity a = Robolectric.buildActivity(RemindAddActivity.class).setup().get();
		Ui.type(a.getWindow().getDecorView(), R.id.et_remind_content, "拜访东单超市");
		// Saving with content but no time is refused with the time toast.
		Ui.menu(a, R.id.action_save);
		assertEquals(a.getString(R.string.toast_text_remind_time), Ui.toast());
		a.findViewById(R.id.tv_remind_date).performClick();
		LocalDate day = LocalDate.now().plusDays(2);
		((DatePicker) Ui.dialog().findViewById(R.id.dp_date)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		Ui.dialog().findViewById(R.id.btn_sure).performClick();
		Ui.menu(a, R.id.action_save);
		// The first ten characters of the stored date must equal the picked day in yyyy-MM-dd
		// form.
		assertEquals(day.toString(), Ui.stored("reminders", "content", "拜访东单超市").getString("date").substring(0, 10));
		// On save, the screen finishes with result code 15 and leaves isRefreshRemind unset.
		assertEquals(15, shadowOf(a).getResultCode());
		assertFalse(AppPrefs.getInstance(a).getBoolean("isRefreshRemind", false));
		// The save started RemindService. It is run by hand with that intent to arm the alarm, and
		// the alarm's saved intent is then passed to RemindReceiver.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(RemindService.class, service).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
		Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		new RemindReceiver().onReceive(a, alarm);
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is posted.
		assertEquals(1, shadowOf(nm).size());
	}

	/** Job 5: the time confirmed without a change is the one the picker showed. */
	@Test
	public void reminderTimeConfirmedUnchangedShowsThePreset() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		Activity a = Robolectric.buildActivity(RemindAddActivity.class).setup().get();
		a.findViewById(R.id.tv_remind_date).performClick();
		Ui.dialog().findViewById(R.id.btn_sure).performClick();
		// Confirming without moving the picker must show today's date, a space and a two-digit
		// HH:mm.
		assertTrue(Ui.text(a, R.id.tv_remind_date).matches(LocalDate.now() + " \\d\\d:\\d\\d"));
	}

	/** Job 6: a reminder row opens its time and content. */
	@Test
	public void reminderDetailShowsTimeAndContent() throws Exception
	{
		ListView list = list(RemindQueryActivity.class);
		Ui.row(list, "给赵经理打电话确认订单").performClick();
		Activity d = Ui.open(RemindDetailActivity.class);
		// The seeded reminder is due tomorrow at 10:00.
		assertEquals(LocalDate.now().plusDays(1) + " 10:00", Ui.text(d, R.id.tv_date));
		assertEquals("给赵经理打电话确认订单", Ui.text(d, R.id.tv_content));
	}
}
