/*
 * Runs on the timer's thread and only posts message 1 to the service handler, so the progress
 * update itself runs on the main thread.
 */
package com.fs.xsgj.update;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final DownloadFileService service;

	ProgressTimerTask(DownloadFileService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.handler.sendEmptyMessage(1);
	}
}
