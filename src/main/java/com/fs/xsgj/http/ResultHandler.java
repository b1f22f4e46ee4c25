/*
 * Passes every reply to a ResultCallback without checking whether the server marked it successful.
 * A transport failure or non-JSON body dismisses the dialog, calls onFailure with the error
 * response (null for non-JSON) and toasts. Any JSON reply dismisses the dialog and calls onSuccess
 * with the response as both arguments.
 */
package com.fs.xsgj.http;

import android.app.Dialog;
import android.content.Context;

import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ToastHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class ResultHandler extends JsonHttpResponseHandler {

	private Context context;

	private ResultCallback callback;

	private Dialog dialog;

	private int callbackId;

	public ResultHandler(Context context, ResultCallback callback,
			Dialog dialog, int callbackId) {
		super();
		this.context = context;
		this.callback = callback;
		this.dialog = dialog;
		this.callbackId = callbackId;
	}

	private void hideDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	// A reply whose body is not JSON (an error page) comes here: it fails the same way.
	@Override
	public void onFailure(Throwable error, String content) {
		onFailure(error, (JSONObject) null);
	}

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		super.onFailure(error, errorResponse);
		hideDialog();
		// The callback runs before the toast, and errorResponse may be null here.
		callback.onFailure(callbackId, errorResponse);
		ToastHelper.getInstance().showAlertToast(context, "网络出现异常，请稍后再试");
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		LogUtils.info("HttpPostResultHandler_2", response.toString());
		hideDialog();
		callback.onSuccess(callbackId, response, response);
	}

	@Override
	public void onFinish() {
		HttpUtils.running.remove(this);
	}
}
