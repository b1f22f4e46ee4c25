/*
 * Callback for LocationHandler and PostAddHandler, told which request by the caller's callbackId.
 */
package com.fs.xsgj.http;

import org.json.JSONObject;

public interface ResponseCallback {

	void onResponseFailure(int callbackId, Object errorPayload);

	void onResponseSuccess(int callbackId, JSONObject response, Object payload);

}
