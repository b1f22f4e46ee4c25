package com.fs.xsgj.http;

/**
 * Callback for SoapResultHandler's view constructor. It is called for message codes 3 to 6.
 */
public interface ResultListener {
	void onSuccess(int requestType, String response, Object extra);

	void onFailure(int requestType, Object obj);
}
