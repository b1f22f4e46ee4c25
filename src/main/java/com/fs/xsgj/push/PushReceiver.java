/*
 * Handles JPush broadcasts by branching on the intent action. Registration, custom-message,
 * rich-push and connection-change actions are only logged. Notification arrival and opening both
 * set the isRefreshBulletin flag in AppPrefs. An opened notification is also reported back to
 * JPush and, when the app is in the background, relaunches it through WelcomeActivity.
 */
package com.fs.xsgj.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fs.xsgj.activity.login.WelcomeActivity;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.view.dialog.QueryCallback;

/**
 * 自定义jpush消息广播接收器
 */
public class PushReceiver extends BroadcastReceiver implements QueryCallback {

	/**
	 * Required by QueryCallback; neither dialog result is acted on here.
	 */
	@Override
	public void onConfirm(int flag) {
	}

	@Override
	public void onCancel(int flag) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Extras carry the JPush payload keys read by the branches below; the connection branch
		// reads its flag from the intent directly instead.
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d("PushReceiver", "[MyReceiver] 接收Registration Id : " + regId);
		        
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("PushReceiver", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
	        
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("PushReceiver", "[MyReceiver] 接收到推送下来的通知");
			// Written synchronously through AppPrefs, and nothing in this receiver sets it back to
			// false.
			AppPrefs.getInstance(context).putBoolean("isRefreshBulletin", true);
			// A toast with the alert text is shown only while the app is in the foreground.
			if(!AppUtils.isBackground(context)) {
				Toast.makeText(context, bundle.getString(JPushInterface.EXTRA_ALERT), Toast.LENGTH_LONG).show();
			}
		        
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// Tells JPush which message was opened, using the message id taken from the extras.
			JPushInterface.reportNotificationOpened(context,bundle.getString(JPushInterface.EXTRA_MSG_ID));
			AppPrefs.getInstance(context).putBoolean("isRefreshBulletin", true);

			// In the foreground only a toast is shown; in the background WelcomeActivity is
			// started with the push extras.
			if(!AppUtils.isBackground(context)) {
				Toast.makeText(context, bundle.getString(JPushInterface.EXTRA_ALERT), Toast.LENGTH_LONG).show();
			}
			else {
				Intent i = new Intent(context, WelcomeActivity.class);
				i.putExtras(bundle);
				// NEW_TASK is needed to start an activity from a receiver's non-Activity context;
				// SINGLE_TOP reuses WelcomeActivity if it is already on top of the task.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(i);
			}
		        
		} else if(JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("PushReceiver", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
	    
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent, so a missing value is logged as
			// disconnected.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.e("PushReceiver", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d("PushReceiver", "[MyReceiver] Unhandled intent - " + intent.getAction());
			
		}
	}

	
}
