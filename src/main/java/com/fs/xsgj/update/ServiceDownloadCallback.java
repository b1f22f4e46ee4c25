/*
 * Turns download results into service handler messages: success posts 2 and failure posts 3; the
 * result, exception and message are dropped.
 */
package com.fs.xsgj.update;

class ServiceDownloadCallback implements DownloadCallback {
	final DownloadFileService service;

	ServiceDownloadCallback(DownloadFileService service) {
		this.service = service;
	}

	@Override
	public void onFailure(Exception e, String msg) {
		service.handler.sendEmptyMessage(3);
	}

	@Override
	public void onSuccess(Object result) {
		service.handler.sendEmptyMessage(2);
	}
}
