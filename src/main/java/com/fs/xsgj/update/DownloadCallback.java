/*
 * Result hooks for a download: onSuccess receives a result, and onFailure receives the exception
 * and a message.
 */
package com.fs.xsgj.update;

public interface DownloadCallback {
	void onSuccess(Object result);

	void onFailure(Exception e, String msg);
}
