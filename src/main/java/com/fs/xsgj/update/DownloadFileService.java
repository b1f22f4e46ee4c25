/*
 * Downloads the APK named by the start intent's url extra into downApk on external storage and
 * shows progress in a custom notification. DownloadRunnable runs the downloader on its own thread,
 * and ServiceDownloadCallback turns success into handler message 2 and failure into message 3.
 * ProgressTimerTask sends message 1 every 500 ms after an 800 ms delay. DownloadProgressHandler
 * reads these package-private fields on the main thread to update, finish or cancel the
 * notification and stop the service.
 */
package com.fs.xsgj.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.fs.xsgj.R;
import com.fs.xsgj.util.FileUtil;
import com.fs.xsgj.util.LogUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadFileService extends Service {
	String downloadDir;
	NotificationManager notificationManager;
	Notification notification;
	RemoteViews remoteViews;
	Timer progressTimer;
	TimerTask progressTask;
	/**
	 * The message codes match the literal cases in DownloadProgressHandler; progressWhat and
	 * updateWhat both hold 1.
	 */
	private final int progressWhat = 1;
	private final int updateWhat = 1;
	private final int successWhat = 2;
	private final int failWhat = 3;
	ApkDownloader downloader;
	private final String logTag = "DownloadFileService";
	File apkFile;

	Handler handler = new DownloadProgressHandler(this);

	DownloadCallback callback = new ServiceDownloadCallback(this);

	/**
	 * Runs once from onCreate, so the timer and task already exist when a start command schedules
	 * them.
	 */
	private void initDownload() {
		downloadDir = Environment.getExternalStorageDirectory() + "/downApk";
		FileUtil.createDir(downloadDir);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "正在下载...";

		remoteViews = new RemoteViews(getPackageName(),
				R.layout.down_notification);
		remoteViews.setImageViewResource(R.id.IconIV, R.drawable.ic_launcher);

		progressTimer = new Timer();
		progressTask = new ProgressTimerTask(this);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		initDownload();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressTimer != null && progressTask != null) {
			progressTimer.cancel();
			progressTask.cancel();
			progressTimer = null;
			progressTask = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			String apkUrl = intent.getStringExtra("url");
			LogUtils.info(logTag, apkUrl);
			// The file name must match the one DownloadRunnable gives the downloader, because the
			// install action opens apkFile.
			apkFile = new File(downloadDir, "SalesManagerNew.apk");
			if (apkFile.exists()) {
				apkFile.delete();
			}
			new Thread(new DownloadRunnable(this, apkUrl)).start();
			// The timer and task are created once in onCreate, and a TimerTask can be scheduled
			// only once. A second start of a live service therefore ends in the catch below, after
			// its download thread has already started.
			progressTimer.schedule(progressTask, 800, 500);
		} catch (Exception e) {
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
