/*
 * Shows a schedule reminder when the alarm set by RemindService fires. The time shown comes from
 * the stored remindTime preference, reformatted for display, and the content comes from the
 * broadcast's remindContent extra. On each receive it also sets the isRefreshBulletin preference
 * flag. The status-bar notification is posted in both branches. When AppUtils.isBackground reports
 * false, a long toast with the same title is shown as well.
 */
package com.fs.xsgj.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fs.xsgj.R;
import com.fs.xsgj.activity.login.WelcomeActivity;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RemindReceiver extends BroadcastReceiver {

	/**
	 * Reparses the stored yyyy-MM-dd HH:mm text into the display pattern. On a parse failure,
	 * including an empty preference, it returns the empty string, so the title then begins with
	 * just a space.
	 */
	private String formatRemindTime(String timeStr){
		String rtnStr = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = format.parse(timeStr);
			SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			rtnStr = format2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return rtnStr;
		
	}
	public void showNotification(Context context,Intent intent) {
		String remindTime = formatRemindTime(AppPrefs.getInstance(context)
				.getSecureString("remindTime", ""));
		// RemindService puts this extra when it schedules the alarm; a broadcast without it gives
		// null content.
		String remindContent = intent.getStringExtra("remindContent");
		CharSequence title = remindTime+" 日程提醒";

		// 创建一个NotifiManager来显示notification
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 定义notification
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = title;
		notification.when = System.currentTimeMillis();
		// 默认所有效果
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;
		// Auto-cancel removes the entry once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		PendingIntent contentIntent;// 点击事件跳转
		Intent welcomeIntent = new Intent(context, WelcomeActivity.class);
		// NEW_TASK is needed to start an activity from a receiver context; SINGLE_TOP reuses the
		// welcome screen if it is already on top.
		welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		contentIntent = PendingIntent.getActivity(context, 0, welcomeIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, remindContent,
				contentIntent);
		// The fixed id 100 makes a newer reminder replace the previous one instead of stacking.
		nm.notify(100, notification);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.info("AppUtils", "RemindReceiver receive......");
		String remindTime = formatRemindTime(AppPrefs.getInstance(context)
				.getSecureString("remindTime", ""));
		// This receiver sets the flag but never clears it.
		AppPrefs.getInstance(context).putBoolean("isRefreshBulletin", true);
		CharSequence title = remindTime+" 日程提醒";
		if (AppUtils.isBackground(context)) {
			showNotification(context,intent);
		} else {
			Toast toast = Toast.makeText(context, title, Toast.LENGTH_LONG);
			toast.show();
			showNotification(context,intent);
		}
	}

}
