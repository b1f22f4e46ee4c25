/*
 * Handles each fix from the Baidu location client and posts it to the server with callback id 1,
 * using the owning service as the callback. It only reports when all three conditions hold: the
 * current time lies strictly between the stored begin and end times, isLocation is true (the
 * default), and today is not a configured rest day. The report carries longitude, latitude, the
 * address prefixed by the bracketed network type, and the location type.
 */
package com.fs.xsgj.service;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.LogUtils;

import java.util.Date;

public class ReportLocationListener implements BDLocationListener {
	final ReportLocationService service;

	public ReportLocationListener(ReportLocationService service) {
		this.service = service;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			LogUtils.info("ReportLocationService", "location is null...");
			return;
		}
		String beginTime = AppPrefs.getInstance(service).getSecureString(
				"begin", "");
		String endTime = AppPrefs.getInstance(service).getSecureString("end",
				"");
		// With no stored work window, nothing is reported.
		if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
			return;
		}
		Date begin = service.parseTime(beginTime);
		Date end = service.parseTime(endTime);
		// All three values are parsed as HH:mm:ss, so only the time of day is compared. For
		// example, with begin 08:30:00 and end 18:00:00, a fix at 12:15:00 is reported, while one
		// at exactly 08:30:00 is not.
		Date now = service.parseTime(service.currentTime());
		if (now.before(end) && now.after(begin)) {
			if (AppPrefs.getInstance(service).getBoolean("isLocation", true)
					&& !service.isRestDay()) {
				// Refreshes the static networkType before it is read into the address below.
				ReportLocationService.getNetworkType(service.getApplicationContext());
				com.loopj.android.http.RequestParams params = new com.fs.xsgj.http.RequestParams(
						service).buildLocation(location.getLongitude(),
						location.getLatitude(), "【"+ReportLocationService.networkType+"】"+ location.getAddrStr(),
						location.getLocType());
				Log.i("ReportLocationService", params.toString());
				HttpUtils.postWithCallback(service, ApiUrls.locationUrl,
						params, service, 1);
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

}
