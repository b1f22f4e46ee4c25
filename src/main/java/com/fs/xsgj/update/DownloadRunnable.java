/*
 * On a worker thread, creates the downloader for the service's directory and the file
 * SalesManagerNew.apk, the same name apkFile uses, with 3 and the service callback, then runs the
 * download.
 */
package com.fs.xsgj.update;

class DownloadRunnable implements Runnable {
	final DownloadFileService service;
	private final String url;

	DownloadRunnable(DownloadFileService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public void run() {
		service.downloader = new ApkDownloader(url, service.downloadDir,
				"SalesManagerNew.apk", 3, service.callback);
		service.downloader.download();
	}
}
