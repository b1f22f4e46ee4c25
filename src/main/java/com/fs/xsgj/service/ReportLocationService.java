/*
 * Owns a Baidu LocationClient and its ReportLocationListener, which posts each fix to the server.
 * The client starts in onCreate, each later start command requests another fix, and onDestroy
 * stops the client. The service also serves the listener as its HTTP callback (both handlers are
 * empty), its HH:mm:ss time parser and clock, and its rest-day check. The last detected network
 * type is kept in a static field shared with the listener.
 */
package com.fs.xsgj.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class ReportLocationService extends Service implements ResponseCallback {
	private LocationClient locationClient = null;
	private ReportLocationListener locationListener = null;
	/**
	 * Static and shared, this field keeps its previous value when a connected network is neither
	 * Wi-Fi nor mobile.
	 */
	public static String networkType = "";

	public static String getNetworkType(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = "WIFI";
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				networkType = "移动网络";
			}
		} else {
			networkType = "没有网络";
		}
		return networkType;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startLocation();
	}

	@Override
	public void onDestroy() {
		// Relies on onCreate having run startLocation, so the client is set here.
		locationClient.stop();
		locationClient = null;
		locationListener = null;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks for a fresh fix only if the client reports it has started; otherwise only the
		// default return happens.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.requestLocation();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onResponseFailure(int callbackId, Object errorPayload) {

	}

	@Override
	public void onResponseSuccess(int callbackId, JSONObject response, Object payload) {

	}
	
	/**
	 * Parses HH:mm:ss text into a Date on the epoch day, so only the time of day counts; on a
	 * mismatch it returns null.
	 */
	Date parseTime(String timeStr) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	private void startLocation() {
		locationListener = new ReportLocationListener(this);
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		locationClient.setLocOption(AppUtils.getLocationOption());
		locationClient.start();
	}
	
	/**
	 * 获得当前时间
	 */
	final String currentTime() {
		// Uses the same HH:mm:ss pattern that parseTime reads, so the result parses back into a
		// comparable time of day.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		Calendar c = Calendar.getInstance();
		String nowTimeStr = "";
		Date sysDate = c.getTime();
		nowTimeStr = format.format(sysDate);

		return nowTimeStr;
	}
	/**
	 * 当前时间是否是休息日
	 * 
	 * @return true 为休息日，false为非休息日
	 */
	final boolean isRestDay() {
		boolean result = false;

		Calendar calendar = Calendar.getInstance();
		// Takes the weekday in GMT+8 whatever the device zone is. DAY_OF_WEEK runs from 1 for
		// Sunday to 7 for Saturday, and the stored numbers are compared against it as text.
		TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
		calendar.setTimeZone(tz);
		String currentDay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		// 从偏好设置里获取restDay的值时1，2，3这种格式
		String restDay = AppPrefs.getInstance(this).getSecureString("restDay",
				"");
		if (!TextUtils.isEmpty(restDay)) {
			if (restDay.contains(",")) {
				// For example, restDay "1,7" splits into "1" and "7", making Sunday and Saturday
				// rest days.
				String[] days = restDay.split(",");
				for (String day : days) {
					if (day.equals(currentDay)) {
						result = true;
						break;
					}
				}
			} else {
				// A single value without commas, such as "7", is compared whole.
				if (restDay.equals(currentDay)) {
					result = true;
				}
			}
		}

		return result;
	}
}
