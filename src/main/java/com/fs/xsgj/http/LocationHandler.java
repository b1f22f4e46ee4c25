package com.fs.xsgj.http;

import android.content.Context;

import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ResponseParser;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Background handler with no dialog or toast. Responses the server marks unsuccessful reach
 * neither callback method; only transport failures call onResponseFailure.
 */
public class LocationHandler extends JsonHttpResponseHandler
{

	private String logTag = "HttpPostLocationHandler";

	private int callbackId;

	private ResponseCallback callback;

	public LocationHandler(Context context, int callbackId,
			ResponseCallback callback)
	{
		this.callbackId = callbackId;
		this.callback = callback;
	}

	// A reply whose body is not JSON (an error page) comes here: it fails the same way.
	@Override
	public void onFailure(Throwable error, String content)
	{
		onFailure(error, (JSONObject) null);
	}

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse)
	{
		super.onFailure(error, errorResponse);
		callback.onResponseFailure(callbackId, errorResponse);
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		super.onSuccess(response);
		LogUtils.info(logTag, response.toString());
		ResponseParser parser = new ResponseParser(response);
		if (parser.isSuccess())
		{
			callback.onResponseSuccess(callbackId, response, response);
		}
	}

	@Override
	public void onFinish() {
		HttpUtils.running.remove(this);
	}
}
