/*
 * Handler that turns download messages into notification changes on DownloadService. A what of 0
 * cancels notification 0 and installs the APK. A what of 1 carries a whole percentage in arg1 and
 * updates or completes the progress notification. A what of 2 cancels the notification after a
 * failure.
 */
package com.fs.xsgj.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.fs.xsgj.R;

class DownloadHandler extends Handler {
    final DownloadService service;

    DownloadHandler(DownloadService service){
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                service.notificationManager.cancel(0);
                //下载完成，安装
                service.installApk();
                break;
            case 1:
                int rate = msg.arg1;
                // Below 100, only the custom view's text and bar change. At 100, the custom view
                // is dropped for a plain auto-cancelling notification, and the service is marked
                // ready and stopped.
                if (rate < 100) {
                    RemoteViews contentview = service.notification.contentView;
                    contentview.setTextViewText(R.id.tv_progress, rate + "%");
                    contentview.setProgressBar(R.id.progressbar, 100, rate, false);
                } else {
                    service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                    service.notification.contentView = null;
                    Intent intent = new Intent();
                    PendingIntent contentIntent = PendingIntent.getActivity(service.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    service.notification.setLatestEventInfo(service.context, "下载完成", "文件已下载完毕", contentIntent);
                    service.ready = true;
                    service.stopSelf();
                }
                // Both branches post under notification id 0, so each update replaces the same
                // entry instead of adding a new one.
                service.notificationManager.notify(0, service.notification);
                break;
            case 2:
                service.notificationManager.cancel(0);
                break;
        }
    }
}
