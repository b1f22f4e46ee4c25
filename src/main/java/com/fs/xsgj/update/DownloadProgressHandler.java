/*
 * Main-thread handler that drives the download notification from the service's shared fields.
 * Message 1 from the timer shows the percentage and progress bar. Message 2 from the success
 * callback turns the entry into a tap-to-install notification, and message 3 from the failure
 * callback removes it. Both 2 and 3 cancel the timer and stop the service.
 */
package com.fs.xsgj.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.fs.xsgj.R;
import com.fs.xsgj.util.LogUtils;

import java.text.DecimalFormat;

class DownloadProgressHandler extends Handler {
	final DownloadFileService service;

	DownloadProgressHandler(DownloadFileService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// A tick already queued when the download ended (the timer is gone) must not replace
			// the finished notification and its install action.
			if (service.progressTimer == null) {
				break;
			}
			long totalSize = service.downloader.getFileSize();// 文件大小
			long loadedSize = service.downloader.getDownloadedSize();// 已读大小

			LogUtils.info("DownloadFileService", "文件大小..." + totalSize);
			LogUtils.info("DownloadFileService", "文件已读大小..." + loadedSize);

			// Until the first bytes arrive (a slow connection) a tick shows nothing and waits for the
			// next one; the end of the download (2) or its failure (3) stops the timer and service.
			if (loadedSize > 0) {
				// For example, 1,536,000 of 4,096,000 bytes gives 37.5. That shows as 37.50%, and
				// the bar is set to 37 because the int cast truncates.
				float percent = loadedSize * 100.0F / totalSize;

				DecimalFormat df = new DecimalFormat("0.00");
				String percentStr = df.format(percent);
				service.remoteViews.setTextViewText(R.id.progressTv, "已下载"
						+ percentStr + "%");
				service.remoteViews.setProgressBar(R.id.progressBar, 100,
						(int) percent, false);
				service.notification.contentView = service.remoteViews;
				PendingIntent contentIntent = PendingIntent.getActivity(
						service, 0, new Intent(), 0);
				service.notification.contentIntent = contentIntent;
				// Every case uses notification id 1, so each update replaces the same entry and
				// case 3 can cancel it.
				service.notificationManager.notify(1,
						service.notification);
			}
			break;
		case 2:
			service.remoteViews.setTextViewText(R.id.progressTv, "下载完成，点击安装。");
			service.remoteViews.setProgressBar(R.id.progressBar, 100, 100, false);
			service.notification.contentView = service.remoteViews;
			// Replacing the flags with auto-cancel makes the tap that starts installation also
			// dismiss the entry.
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;

			// apkFile was set in onStartCommand before the download thread began, so it points at
			// the finished file.
			Uri uri = Uri.fromFile(service.apkFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");

			service.notification.contentIntent = PendingIntent.getActivity(
					service, 0, intent, 0);
			service.notificationManager.notify(1,
					service.notification);
			// Nulling the timer also makes any tick still queued skip its update in case 1.
			if (service.progressTimer != null && service.progressTask != null) {
				service.progressTimer.cancel();
				service.progressTask.cancel();
				service.progressTimer = null;
				service.progressTask = null;
			}
			// Stopping the service leaves this notification in place, since only case 3 cancels id
			// 1.
			service.stopService(new Intent(service.getApplicationContext(),
					DownloadFileService.class));
			break;
		case 3:
			if (service.progressTimer != null && service.progressTask != null) {
				service.progressTimer.cancel();
				service.progressTask.cancel();
				service.progressTimer = null;
				service.progressTask = null;
			}
			service.notificationManager.cancel(1);
			service.stopService(new Intent(service.getApplicationContext(),
					DownloadFileService.class));
			break;

		default:
			break;
		}
	}
}
