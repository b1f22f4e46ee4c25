package com.fs.xsgj.http;

/**
 * Callback for SoapResultHandler's dialog constructor. It is called for message codes 1 and 2.
 */
public interface StringResultListener {
	void onSuccess(int requestType, String response, Object extra);

	void onFailure(int requestType, Object obj);
}
