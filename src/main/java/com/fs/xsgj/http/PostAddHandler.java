package com.fs.xsgj.http;

import android.app.Dialog;
import android.content.Context;

import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Sends both transport failures and server-reported failures to onResponseFailure, the first with
 * errorResponse and the second with the whole response. Success passes the response as both
 * response and payload.
 */
public class PostAddHandler extends JsonHttpResponseHandler {
	private Context context;

	private int callbackId;

	private Dialog dialog;

	private ResponseCallback callback;

	public PostAddHandler(Context context, int callbackId, Dialog dialog,
			ResponseCallback callback) {
		this.context = context;
		this.callbackId = callbackId;
		this.dialog = dialog;
		this.callback = callback;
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
		callback.onResponseFailure(callbackId, errorResponse);
		// Connectivity is checked at failure time to choose between the two messages.
		if (!AppUtils.isNetworkAvailable(context)) {
			ToastHelper.getInstance().showAlertToast(context,
					"网络异常,请检查网络连接");
		} else {
			ToastHelper.getInstance().showAlertToast(context,
					"网络出现异常，请稍后再试");
		}

	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		hideDialog();
		LogUtils.info("HttpPostAddHandler", response.toString());
		ResponseParser parser = new ResponseParser(response);
		if (parser.isSuccess()) {
			callback.onResponseSuccess(callbackId, response, response);
		} else {
			ToastHelper.getInstance().showAlertToast(context,
					parser.getDesc());
			callback.onResponseFailure(callbackId, response);
		}
	}

	@Override
	public void onFinish() {
		HttpUtils.running.remove(this);
	}
}
