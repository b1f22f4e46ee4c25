/*
 * Receives the download service's binder and stores it and a bound flag on the activity, which
 * onDestroy reads to decide on unbinding and stopping. The download starts as soon as the service
 * connects. A disconnect only clears the flag.
 */
package com.fs.xsgj.activity.menu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fs.xsgj.update.DownloadBinder;

class BusinessServiceConnection implements ServiceConnection {
	final BusinessMenuActivity activity;

	BusinessServiceConnection(BusinessMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// 获取DownloadBinder实例
		activity.downloadBinder = (DownloadBinder) service;
		activity.serviceBound = true;
		// 开始下载
		activity.downloadBinder.startDownload();
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		activity.serviceBound = false;
	}
}
