/*
 * Reports each location fix from the Baidu location client to the server. For a non-null fix, it
 * reads the app's version name and builds a remark from the device model, the OS release, the
 * current network type and the address string. It posts that remark with the longitude, latitude
 * and location type, and the activity receives the reply. A null fix is only logged.
 */
package com.fs.xsgj.activity.menu;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.service.ReportLocationService;
import com.fs.xsgj.util.LogUtils;

public class BusinessLocationListener implements BDLocationListener {
	/**
	 * Serves as the context for the package manager, the network lookup and the request params,
	 * and as the callback that receives the reply.
	 */
	final BusinessMenuActivity activity;

	public BusinessLocationListener(BusinessMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			LogUtils.info("BusinessMenuActivity", "location is null...");
		} else {
			PackageInfo pi = null;
			PackageManager manager = activity.getPackageManager();
			String versionName;
			try {
				// If this package name is not found, the exception skips the whole report, so
				// nothing is posted for this fix.
				pi = manager.getPackageInfo("com.fs.xsgj", PackageManager.GET_CONFIGURATIONS);
				versionName = pi.versionName;
				String phoneVersion = "";

				phoneVersion = android.os.Build.MODEL + " "
						+ android.os.Build.VERSION.RELEASE;
				// Stored in the activity's static field as a side effect, so the latest fix's
				// network type stays readable there.
				BusinessMenuActivity.networkType = ReportLocationService.getNetworkType(activity);
				// The remark has the form 【Android model release
				// 版本versionName】【networkType】address.
				String remark4Server = "【Android " + phoneVersion + " 版本" + versionName + "】【"
						+ BusinessMenuActivity.networkType + "】" + location.getAddrStr();

				// 发送到服务端
				com.loopj.android.http.RequestParams locationParams = new RequestParams(activity).buildLocation(location.getLongitude(),
						location.getLatitude(), remark4Server, location.getLocType());
				Log.i("BusinessMenuActivity", locationParams.toString());
				// Request type 2 lets the activity's response handler return early, after
				// initTabs, instead of parsing this reply as version info.
				HttpUtils.postWithCallback(activity, ApiUrls.locationUrl, locationParams, activity, 2);

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
