/*
 * Implements a press-BACK-twice-to-exit flow and keeps a list of activities to finish on exit. The
 * first BACK press sets exitPending, shows a confirmation toast, starts a location fix through
 * initLocation, and schedules ExitTimerTask to clear the flag after 3000 ms. A second press before
 * then calls exitApp. The fix is reported by ExitLocationListener, which reads the context that
 * onKeyDown stores here.
 */
package com.fs.xsgj.util;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.baidu.location.LocationClient;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class ExitAppUtils {
	private static ExitAppUtils instance = new ExitAppUtils();
	/**
	 * Filled by addActivity and emptied by removeActivity; exitApp calls finish on each activity
	 * still listed.
	 */
	private List activities = new LinkedList();
	public static String networkType = "";
	private ExitLocationListener locationListener;

	private LocationClient locationClient = null;
	private LocationClient backupLocationClient = null;
	/**
	 * Set by the first BACK press, then cleared either by the second press or by ExitTimerTask
	 * 3000 ms later.
	 */
	boolean exitPending = false;
	Context context;
	String logTag = "ExitAppUtils";

	private ExitAppUtils() {

	}

	public static ExitAppUtils getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void initLocation(Context context) {
		// The client of an earlier BACK press is stopped before its replacement starts.
		if (locationClient != null) {
			locationClient.stop();
		}
		locationListener = new ExitLocationListener(this);
		locationClient = new LocationClient(context); // 实例化LocationClient类
		locationClient.registerLocationListener(locationListener); // 注册监听函数

		locationClient.setLocOption(AppUtils.getLocationOption());
		startLocating();
	}

	public void onKeyDown(Context context, int keyCode, KeyEvent event) {
		// Stored before initLocation runs because ExitLocationListener reads this context, both
		// for the network type and as the request callback.
		this.context = context;

		Timer timer = new Timer();
		// Only an initial BACK event counts; auto-repeat events with a repeatCount above 0, and
		// every other key, are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!exitPending) {
				exitPending = true;
				ToastHelper.getInstance().showConfirmToast(context, "再按一次退出销售管家");
				initLocation(context);
				timer.schedule(new ExitTimerTask(this), 3000);
			} else {
				exitPending = false;
				exitApp();
			}
		}
	}

	public void exitApp() {
		if (locationClient != null) {
			startLocating();
		}
		for (Activity activity : (List<Activity>) activities) {
			activity.finish();
		}
		System.exit(0);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	private void startLocating() {
		locationClient.start();
		locationClient.requestLocation();
	}
}
