/*
 * Schedules one wake-up alarm for the stored reminder. Each start reads remindTime and
 * remindContent from preferences. When the time parses and is still in the future, it sets an
 * RTC_WAKEUP alarm that broadcasts to RemindReceiver with the content as an extra.
 */
package com.fs.xsgj.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.fs.xsgj.util.AppPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RemindService extends Service {

	/**
	 * Returns epoch milliseconds, or 0 when the text is empty or fails to parse; onStartCommand
	 * treats 0 as no reminder.
	 */
	private long parseRemindTime(String remindTime) {
		long time = 0;
		if (!TextUtils.isEmpty(remindTime)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date date = format.parse(remindTime);
				time = date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return time;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		long time = parseRemindTime(AppPrefs.getInstance(this).getSecureString(
				"remindTime", ""));
		String remindContent = AppPrefs.getInstance(this).getSecureString(
				"remindContent", "");
		if (time != 0) {
			// A reminder time that has already passed schedules nothing.
			if (System.currentTimeMillis() > time) {
				return super.onStartCommand(intent, flags, startId);
			} else {
				Intent i = new Intent(this, RemindReceiver.class);
				i.putExtra("remindContent", remindContent);
				// Request code 0 with FLAG_UPDATE_CURRENT yields an equal PendingIntent each time.
				// AlarmManager.set then replaces the earlier pending alarm and updates its
				// content, so at most one reminder is pending.
				PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				am.set(AlarmManager.RTC_WAKEUP, time, pi);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
