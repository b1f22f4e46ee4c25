/*
 * Links MoreFragment to DownloadService once an update is confirmed. On connect it stores the
 * binder, marks the fragment bound and starts the download.
 */
package com.fs.xsgj.menu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fs.xsgj.update.DownloadBinder;

class DownloadConnection implements ServiceConnection {
	final MoreFragment owner;
	
	DownloadConnection(MoreFragment owner){
		this.owner=owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		owner.downloadBinder = (DownloadBinder) service;
		owner.bound = true;
		// 调用方法开始下载
		owner.downloadBinder.startDownload();

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// onDestroy reads this flag to decide whether to unbind.
		owner.bound = false;

	}

}
