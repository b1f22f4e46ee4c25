package com.fs.xsgj.http;

import org.json.JSONObject;

/**
 * callbackId comes back unchanged, so one listener can tell its requests apart.
 */
public interface ResponseCallback {

	void onFailure2(int callbackId, Object errorPayload);

	void onSuccess2(int callbackId, JSONObject response, Object payload);

}
