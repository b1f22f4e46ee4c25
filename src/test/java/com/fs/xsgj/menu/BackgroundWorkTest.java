/*
 * Exercises work that runs away from the visible screens: update downloads through DownloadService
 * and DownloadFileService, the back-twice exit, location posting from the menus and from the
 * alarm-driven ReportLocationService, the schedule reminder, and JPush notice broadcasts. Outcomes
 * are read from Robolectric shadows of the alarm, notification and activity services, from the
 * app's next started activity or service, and from TestServer. Several tests set system properties
 * or AppPrefs flags. tearDown clears the APK version and fix-address properties and resets
 * isNewVersion, so one test's settings do not reach the next.
 */
package com.fs.xsgj.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.fs.xsgj.TestServer;
import com.fs.xsgj.activity.login.WelcomeActivity;
import com.fs.xsgj.activity.menu.BusinessMenuActivity;
import com.fs.xsgj.activity.menu.ManagerMenuActivity;
import com.fs.xsgj.service.AlarmReceiver;
import com.fs.xsgj.service.RemindReceiver;
import com.fs.xsgj.service.RemindService;
import com.fs.xsgj.service.ReportLocationService;
import com.fs.xsgj.update.DownloadBinder;
import com.fs.xsgj.update.DownloadFileService;
import com.fs.xsgj.update.DownloadService;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.visits.Ui;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.CompanyServer;

/** Update download, back-twice exit, location reports, visit reminder and push notices. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest
{
	/**
	 * Robolectric's application for the current test; every system-service shadow below is looked
	 * up through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown()
	{
		System.clearProperty(CompanyServer.APK_VERSION_PROPERTY);
		System.clearProperty("xsgj.fix.addr");
		AppPrefs.getInstance(app).putBoolean("isNewVersion", false);
	}

	/** The update package that the stand-in server ships and offers. */
	private static final File SHIPPED_APK = new File("stubs/data/downApk/xsgj.apk");

	private ShadowAlarmManager alarms()
	{
		// Shadow of the alarm service, for reading the alarms the app scheduled and the broadcasts
		// they carry.
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private Notification notification(int id)
	{
		// The notification posted under id, or null when none is showing; tests poll it for both
		// appearance and removal.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test
	public void acceptedUpdateDownloadsTheServedApkAndOpensTheInstaller() throws Exception
	{
		// The service is bound with this url extra, and the end of the test checks that the
		// started service received the same url.
		Intent bind = new Intent(app, DownloadService.class).putExtra("url", TestServer.get().baseUrl() + "downApk/xsgj.apk");
		// Registers a real DownloadService binder, so that when the app binds to DownloadService
		// Robolectric hands back this binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				Robolectric.setupService(DownloadService.class).onBind(bind));
		// Makes the server report version 2, so the menu finds an update and shows its dialog;
		// tearDown clears the property.
		System.setProperty(CompanyServer.APK_VERSION_PROPERTY, "2");
		Menus.open(BusinessMenuActivity.class, TestServer.SALES, TestServer.SALES_PWD);
		TestServer.settle();
		// button1 is the dialog's positive button, which accepts the update.
		Ui.dialog().findViewById(android.R.id.button1).performClick();
		Intent install = Menus.next();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer's file has the same length as the shipped package, so the whole body was
		// saved.
		assertEquals(SHIPPED_APK.length(), new File(install.getData().getPath()).length());
		assertEquals(bind.getStringExtra("url"), shadowOf(app).getNextStartedService().getStringExtra("url"));
	}

	@Test
	public void fileDownloadServiceFetchesItsUrlAndOffersTheInstall() throws Exception
	{
		Intent start = new Intent(app, DownloadFileService.class).putExtra("url", TestServer.get().baseUrl() + "downApk/xsgj.apk");
		// The service takes its url from the start intent; startId is 1 and no flags are set.
		Robolectric.buildService(DownloadFileService.class, start).create().startCommand(0, 1);
		// The install intent is attached to notification 1 only once the download has finished, so
		// the test waits for its data URI before checking the saved file's size.
		TestServer.waitFor(() -> notification(1) != null && notification(1).contentIntent != null
				&& shadowOf(notification(1).contentIntent).getSavedIntent().getData() != null);
		File apk = new File(shadowOf(notification(1).contentIntent).getSavedIntent().getData().getPath());
		assertEquals(SHIPPED_APK.length(), apk.length());
	}

	@Test
	public void failedUpdateDownloadTakesDownItsProgressNotification()
	{
		DownloadService service = Robolectric.setupService(DownloadService.class);
		((DownloadBinder) service.onBind(new Intent().putExtra("url", TestServer.get().baseUrl() + "downApk/missing.apk"))).startDownload();
		// Right after the start, notification 0 is an ongoing progress notice; the wait ends only
		// when the failure has removed it.
		assertEquals(Notification.FLAG_ONGOING_EVENT, notification(0).flags);
		TestServer.waitFor(() -> notification(0) == null);
	}

	@Test
	public void fileDownloadWhoseFirstBytesComeLateKeepsItsTimerAndService() throws Exception
	{
		// Port 0 picks any free port; a backlog of 0 uses the system default.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			try
			{
				// Holds the reply three seconds, past the two-second check below, and then sends a
				// four-byte body.
				Thread.sleep(3000);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write(new byte[4]);
			exchange.close();
		});
		slow.start();
		try
		{
			Intent start = new Intent(app, DownloadFileService.class).putExtra("url", "http://127.0.0.1:" + slow.getAddress().getPort() + "/x.apk");
			DownloadFileService service = Robolectric.buildService(DownloadFileService.class, start).create().startCommand(0, 1).get();
			// Two seconds in, no bytes have arrived; the service must not have been stopped and
			// its progress timer must still be set.
			Thread.sleep(2000);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(app).getNextStoppedService());
			// Reads the private field by reflection; a null here would mean the timer was dropped
			// while the service waited for data.
			assertNotNull(ReflectionHelpers.getField(service, "progressTimer"));
			TestServer.waitFor(() -> notification(1) != null && notification(1).contentIntent != null
					&& shadowOf(notification(1).contentIntent).getSavedIntent().getData() != null);
		}
		finally
		{
			// Stops the local server at once, even when an assertion failed.
			slow.stop(0);
		}
	}

	@Test
	public void aClosedMenuStopsItsLocationClient()
	{
		// Both role menus are checked the same way: each has its location client running once
		// open, and destroying the menu must stop it.
		for (ActivityController<?> menu : new ActivityController<?>[] {
				Menus.open(BusinessMenuActivity.class, TestServer.SALES, TestServer.SALES_PWD),
				Menus.open(ManagerMenuActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD) })
		{
			LocationClient client = ReflectionHelpers.getField(menu.get(), "locationClient");
			assertTrue(client.isStarted());
			menu.pause().stop().destroy();
			assertFalse(client.isStarted());
		}
	}

	@Test
	public void backTwiceWithinThreeSecondsReportsTheLocationAndClosesTheScreens() throws Exception
	{
		BusinessMenuActivity menu = Menus.open(BusinessMenuActivity.class, TestServer.SALES, TestServer.SALES_PWD).get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press shows the exit prompt and posts an exit location report, which is
		// matched by its text prefix.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出销售管家", TestServer.lastToast());
		TestServer.waitFor(() -> Menus.located(TestServer.SALES_UID, "【应用退出 "));
		// Waiting past three seconds makes the next press count as a first press again, so it
		// shows the prompt once more instead of exiting.
		Thread.sleep(3200);
		// Clears toast history, so lastToast can only see the toast from the next press.
		ShadowToast.reset();
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出销售管家", TestServer.lastToast());
		// The third press falls within three seconds of the second, so the app exits; the test
		// expects that exit to surface as a SecurityException after trapExit and fails if the call
		// simply returns.
		TestServer.trapExit();
		try
		{
			menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("no exit");
		}
		catch (SecurityException e)
		{
			assertTrue(menu.isFinishing());
		}
		finally
		{
			// Removes any installed security manager, whatever the outcome.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void eachFixWhileAMenuIsOpenIsPosted()
	{
		// Each posted location is expected to carry this address text right after the closing
		// bracket, for both roles.
		System.setProperty("xsgj.fix.addr", "菜单定位测试");
		Menus.open(BusinessMenuActivity.class, TestServer.SALES, TestServer.SALES_PWD);
		TestServer.waitFor(() -> Menus.located(TestServer.SALES_UID, "】菜单定位测试"));
		Menus.open(ManagerMenuActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD);
		TestServer.waitFor(() -> Menus.located(TestServer.MANAGER_UID, "】菜单定位测试"));
	}

	private void report(ShadowAlarmManager.ScheduledAlarm alarm)
	{
		// Delivers the alarm's saved broadcast by hand and then runs the ReportLocationService it
		// starts, doing what the alarm firing would do.
		new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ReportLocationService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(ReportLocationService.class, service).create().startCommand(0, 1);
		TestServer.settle();
	}

	@Test
	public void loginSchedulesReportsThatPostOnlyOnWorkdaysInWorkingHours()
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// Reports repeat every five minutes: 5 * 60 * 1000 = 300000 ms.
		assertEquals(5 * 60 * 1000, alarm.interval);
		AppPrefs prefs = AppPrefs.getInstance(app);
		// Working hours span the whole day, so only the rest-day rule decides whether a report
		// posts.
		prefs.putSecureString("begin", "00:00:00");
		prefs.putSecureString("end", "23:59:59");
		System.setProperty("xsgj.fix.addr", "定时上报测试");
		// Today's weekday in GMT+8 (Calendar counts 1 for Sunday up to 7 for Saturday) is added to
		// the rest days, for example "1,4" on a Wednesday, so the first report must not post.
		Calendar china = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		prefs.putSecureString("restDay", "1," + china.get(Calendar.DAY_OF_WEEK));
		report(alarm);
		assertFalse(Menus.located(TestServer.SALES_UID, "定时上报测试"));
		// With no rest days the same alarm must post.
		prefs.putSecureString("restDay", "");
		report(alarm);
		TestServer.waitFor(() -> Menus.located(TestServer.SALES_UID, "】定时上报测试"));
	}

	@Test
	public void reminderNotifiesAtItsTimeAndTheNoticeOpensTheApp() throws Exception
	{
		AppPrefs prefs = AppPrefs.getInstance(app);
		SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// A reminder one minute in the past schedules no alarm.
		prefs.putSecureString("remindTime", minute.format(new Date(System.currentTimeMillis() - 60000)));
		Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
		assertNull(alarms().getNextScheduledAlarm());

		String time = minute.format(new Date(System.currentTimeMillis() + 3600000));
		prefs.putSecureString("remindTime", time);
		// Both starts use the same time; the notification later shows the second content, so the
		// last write wins.
		for (String content : new String[] { "打电话给王经理", "回访东单超市" })
		{
			prefs.putSecureString("remindContent", content);
			Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
		}
		// Reset here, so the assertion at the end shows that the receiver set it.
		prefs.putBoolean("isRefreshBulletin", false);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// The alarm fires at the reminder minute, parsed in the default time zone just as the
		// stored string was formatted.
		assertEquals(minute.parse(time).getTime(), alarm.triggerAtTime);
		new RemindReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		// The title is the reminder time in year-month-day hour:minute form followed by a fixed
		// suffix.
		String title = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(minute.parse(time)) + " 日程提醒";
		assertEquals(title, shadowOf(notification(100)).getContentTitle().toString());
		assertEquals("回访东单超市", shadowOf(notification(100)).getContentText().toString());
		assertEquals(WelcomeActivity.class.getName(),
				shadowOf(notification(100).contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(prefs.getBoolean("isRefreshBulletin", false));
	}

	private Intent push(String action)
	{
		// A push broadcast for the given action, carrying an alert text and a message id.
		return new Intent(action).putExtra(JPushInterface.EXTRA_ALERT, "新公告").putExtra(JPushInterface.EXTRA_MSG_ID, "1");
	}

	@Test
	public void pushNoticeFlagsRefreshAndAnOpenedOneBringsTheAppForward()
	{
		AppPrefs.getInstance(app).putBoolean("isRefreshBulletin", false);
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
		TestServer.settle();
		assertTrue(AppPrefs.getInstance(app).getBoolean("isRefreshBulletin", false));
		assertEquals("新公告", ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
		TestServer.settle();
		// While the process list is still the default one, opening the notice starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		// An empty process list makes the app look not running, so opening the notice now starts
		// WelcomeActivity with the alert text.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
		TestServer.settle();
		Intent welcome = shadowOf(app).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		assertEquals("新公告", welcome.getStringExtra(JPushInterface.EXTRA_ALERT));
	}
}
