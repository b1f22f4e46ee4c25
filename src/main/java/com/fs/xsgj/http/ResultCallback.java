/*
 * Callback for ListHandler and ResultHandler, keyed by the caller's callbackId.
 */
package com.fs.xsgj.http;

import org.json.JSONObject;

public interface ResultCallback {

	void onFailure(int callbackId, Object errorPayload);

	void onSuccess(int callbackId, JSONObject response, Object payload);

}
