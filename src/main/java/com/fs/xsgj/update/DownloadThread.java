/*
 * Thread that calls startDownload on the binder's DownloadService, off the thread that started it.
 */
package com.fs.xsgj.update;

class DownloadThread extends Thread {

    final DownloadBinder binder;
    DownloadThread(DownloadBinder binder){
        super();
        this.binder = binder;
    }

    @Override
    public void run() {
        binder.service.startDownload();
    }
}
