/*
 * Receives the location fix requested around exit and posts it to ApiUrls.locationUrl, labelled
 * with network type and app version. It reads the context and logTag of the ExitAppUtils it was
 * built with, and writes the static ExitAppUtils.networkType.
 */
package com.fs.xsgj.util;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.service.ReportLocationService;

public class ExitLocationListener implements BDLocationListener {
	final ExitAppUtils exitUtils;

	public ExitLocationListener(ExitAppUtils exitUtils) {
		this.exitUtils = exitUtils;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			LogUtils.info(exitUtils.logTag, "location is null...");
		} else {
			// The description below reads 【<networkType>】【应用退出 <version>】<address>, using the
			// value stored here.
			ExitAppUtils.networkType = ReportLocationService.getNetworkType(exitUtils.context);
			// 上报用户定位
			com.loopj.android.http.RequestParams params = new RequestParams(exitUtils.context).buildLocation(
					location.getLongitude(), location.getLatitude(), "【" + ExitAppUtils.networkType + "】"
							+ "【应用退出 " + AppUtils.getAppVersion() +"】"+ location.getAddrStr(),
					location.getLocType());
			Log.i(exitUtils.logTag, params.toString());
			// The context stored by onKeyDown must implement ResponseCallback, or this cast throws
			// ClassCastException.
			HttpUtils.postWithCallback(exitUtils.context, ApiUrls.locationUrl, params,
					(ResponseCallback) exitUtils.context, 2);
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {

	}

}
