/*
 * Binder returned to clients of DownloadService: startDownload resets progress, shows the progress
 * notification and runs the download on a new DownloadThread, and isFinished reports the service's
 * finished flag.
 */
package com.fs.xsgj.update;

import android.os.Binder;

public class DownloadBinder extends Binder {

    final DownloadService service;

    public DownloadBinder(DownloadService service){
        this.service = service;
    }
    public void startDownload() {
        if (service.workerThread == null || !service.workerThread.isAlive()) {
            service.progress = 0;
            service.showProgressNotification();
            (new DownloadThread(this)).start();
        }
    }

    public boolean isFinished() {
        return service.finished;
    }
}
