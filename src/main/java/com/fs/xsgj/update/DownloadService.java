/*
 * Bound service for downloading an app update. onBind stores the url extra and returns a
 * DownloadBinder, and DownloadTask and DownloadHandler are each given this service. startDownload
 * clears finished and runs DownloadTask on a new thread. showProgressNotification posts an ongoing
 * notification, and installApk opens xsgj.apk in the save directory with the package installer.
 * The save directory and APK path are fixed once in onCreate.
 */
package com.fs.xsgj.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.fs.xsgj.R;
import com.fs.xsgj.util.LogUtils;

import java.io.File;

public class DownloadService extends Service {
	private DownloadBinder binder;

	String downloadUrl = "";

	String saveDir = "";

	String apkPath = "";

	Thread workerThread;

	boolean finished;

	NotificationManager notificationManager;

	Notification notification;

	int progress;

	boolean ready = false;

	/**
	 * Initialized to the service itself; installApk starts the installer through it.
	 */
	Context context = this;

	int lastProgress = 0;

	final void startDownload() {
		finished = false;
		startThread();
	}

	Handler handler = new DownloadHandler(this);

	/**
	 * 显示进度通知栏
	 */
	final void showProgressNotification() {
		// 定义notification
		this.notification = new Notification();
		this.notification.icon = R.drawable.ic_launcher;
		this.notification.tickerText = "开始下载";
		this.notification.when = System.currentTimeMillis();
		// 放置在"正在运行"栏目中
		this.notification.flags = Notification.FLAG_ONGOING_EVENT;
		// 通过原生RemoteView类指定要显示的layout
		RemoteViews contentView = new RemoteViews(this.getPackageName(),
				R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.name, "销售管家    正在下载...");

		this.notification.contentView = contentView;
		// 当点击消息时就跳转
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		this.notification.contentIntent = contentIntent;
		// Each call builds a new Notification and posts it under id 0, replacing any earlier
		// entry.
		notificationManager.notify(0, this.notification);
	}

	/**
	 * 启动下载进程
	 */
	private void startThread() {
		// Each call starts a new thread that runs the same downloadTask instance.
		workerThread = new Thread(downloadTask);
		workerThread.start();
	}

	/**
	 * Field initializers run in source order during construction, so this is set before onCreate
	 * or startDownload can run.
	 */
	private Runnable downloadTask = new DownloadTask(this);

	/**
	 * 安装已下载的apk
	 */
	final void installApk() {
		File f = new File(this.apkPath);
		// If the file is missing, nothing happens.
		if (f.exists()) {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is required when starting an activity from a service context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + f.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);

		}
	}

	/**
	 * 获取下载路径
	 */
	private String getSaveDir() {
		String saveDir = "";
		// Uses downApk on external storage when it is mounted, and the app's private cache
		// directory otherwise.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			System.out.println("存在sd卡");
			saveDir = Environment.getExternalStorageDirectory().toString()
					+ File.separator + "downApk";

		} else {
			saveDir = getCacheDir().getAbsolutePath();

		}
		return saveDir;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Android calls onBind once per distinct intent and reuses the binder for later binds, so
		// the url is captured only from that first bind.
		downloadUrl = intent.getStringExtra("url");
		LogUtils.info("AppUtils", "apkurl..." + intent.getStringExtra("url"));
		return binder;
	}
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		saveDir = getSaveDir();
		// With storage mounted this gives the external storage root plus /downApk/xsgj.apk.
		apkPath = saveDir + File.separator + "xsgj.apk";
		binder = new DownloadBinder(this);
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
