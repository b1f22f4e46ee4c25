/*
 * Sends each app request as an asynchronous POST through one shared client with a 20-second
 * timeout. Every post method first passes the caller's params through buildParams, which adds the
 * stored uid (except on login) and the terminal id, signs them with RequestSigner and returns the
 * signed query fields as the body. The method then hands the reply to one handler class, which
 * decides on dialog, toast, list views or a callback. sendRequest adds each handler to running,
 * and each handler removes itself in onFinish.
 */
package com.fs.xsgj.http;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.fs.xsgj.R;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ToastHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils
{

	/**
	 * The library reaches a handler's callbacks through a weak reference, so a handler that only
	 * the request knew could be collected before its reply arrived. Each is kept here until its
	 * onFinish.
	 */
	static final Set<ResponseHandlerInterface> running = Collections.synchronizedSet(new HashSet<ResponseHandlerInterface>());

	/**
	 * The false leaves the library's scheme registry as it is, and 80 and 443 are the ports for
	 * http and https.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient(false,80,443) {
		// The client's one context would carry the connection of one request into another that
		// runs at the same time, whose reply is then lost; each request gets a child of it.
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext,
				HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
			// The handler is added before the request starts, so it is already held strongly if
			// the reply comes back at once.
			running.add(handler);
			return super.sendRequest(httpClient, new BasicHttpContext(httpContext), request, contentType, handler, context);
		}
	};

	/**
	 * Static initializers run in text order, so the client field is already built here; 20000 ms
	 * is a 20-second timeout.
	 */
	static
	{
		client.setTimeout(20000);
	}

	/**
	 * Every call makes a new Dialog, so the handler that receives it is the one that dismisses it.
	 * With isShow false the dialog is returned hidden.
	 */
	public static Dialog createDialog(Context context, boolean isShow)
	{
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_loadingdialog);
		if (isShow)
		{
			dialog.show();
		}
		return dialog;
	}

	// Adds uid and terminal to the JSON parameter, signs the url and rebuilds the params from its query
	private static RequestParams buildParams(Context context, String url, RequestParams params){
		Map<String, String> paramMap = new HashMap<String, String>();
		// This relies on params.toString() being key=json for a single entry whose key has four
		// characters. For data={"page":1}, the key is data, and the JSON starts after the equals
		// sign at index 4.
		String key = params.toString().substring(0, 4);
		String json = params.toString().substring(5);
		try
		{
			// If the text is not valid JSON, the catch below leaves paramMap without this entry,
			// so only terminal is signed and sent.
			JSONObject jsonObject = new JSONObject(json);
			String uid = AppPrefs.getInstance(context).getSecureString("loginId", "");
			// The uid is skipped when none is stored and on the login url. Otherwise put
			// overwrites any uid the caller placed in the JSON.
			if (!TextUtils.isEmpty(uid) && !url.equals(ApiUrls.loginUrl))
			{
				jsonObject.put("uid", uid);
			}
			paramMap.put(key, jsonObject.toString());
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		// terminal is always added, as an empty string when no uuid is stored.
		String uuid = AppPrefs.getInstance(context).getSecureString("uuid", "");
		paramMap.put("terminal", uuid);
		RequestSigner signer = new RequestSigner();
		try
		{
			// On SignerException url keeps its unsigned value. The ApiUrls endpoints have no
			// query, so the rebuilt params below would then be empty.
			url = signer.appendSignatureWithParams(url, paramMap);
		}
		catch (SignerException e1)
		{
			e1.printStackTrace();
		}

		RequestParams requestParams = new RequestParams();
		
		// The body is rebuilt from the signed url's query as RequestSigner.parseQuery returns it.
		// The callers still post to their own unsigned url, because reassigning url here does not
		// reach them.
		Map<String, String> urlParams = RequestSigner.parseQuery(url);
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			requestParams.put(entry.getKey(), entry.getValue());
		}
		return requestParams;
	}
	/**
	 * Without a network only a toast is shown and nothing is posted. The dialog is shown at once,
	 * and JsonResponseHandler dismisses it. The log lines record the caller's params, not the
	 * signed body.
	 */
	public static void postWithIntent(Context context, String url, RequestParams params, Intent intent)
	{
		if (AppUtils.isNetworkAvailable(context))
		{
			client.post(url, buildParams(context, url, params), new JsonResponseHandler(context, createDialog(context, true), intent));
			LogUtils.error("HttpUtils", url);
			LogUtils.error("HttpUtils", params.toString());
		}
		else
		{
			ToastHelper.getInstance().showAlertToast(context, "请先连接网络");
		}
	}

	/**
	 * There is no network check, dialog or toast. LocationHandler calls back only on a transport
	 * failure or on a reply the server marks successful.
	 */
	public static void postWithCallback(Context context, String url, RequestParams params, ResponseCallback callback, int callbackId)
	{
		client.post(url, buildParams(context, url, params), new LocationHandler(context, callbackId, callback));
	}

	/**
	 * There is no network check here either. The dialog is created even when isShow is false, and
	 * PostAddHandler dismisses it. Unlike the other methods, this one logs the signed body.
	 */
	public static void postWithDialogCallback(Context context, String url, RequestParams params, ResponseCallback callback, int callbackId, boolean isShow)
	{
		RequestParams signedParams = buildParams(context, url, params);
		client.post(url, signedParams, new PostAddHandler(context, callbackId, createDialog(context, isShow), callback));
		LogUtils.error("HttpUtils", url);
		LogUtils.error("HttpUtils", signedParams.toString());
	}

	/**
	 * loadingView may be null, but when isCleanCache is set and loadingView is given, listView,
	 * contentView and emptyView must be non-null too. page reaches ListHandler, where page 1 with
	 * a total of 0 shows the empty view.
	 */
	public static void postWithListView(Context context, String url, RequestParams params, ResultCallback callback, int callbackId, int page, boolean isCleanCache, View loadingView, ListView listView,
			View contentView, View emptyView)
	{
		if (AppUtils.isNetworkAvailable(context))
		{
			if (isCleanCache && loadingView != null)
			{
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				contentView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
			client.post(url, buildParams(context, url, params), new ListHandler(context, callbackId, page, listView, loadingView, contentView, emptyView, callback));
		}
		else
		{
			ToastHelper.getInstance().showAlertToast(context, "请先连接网络");
		}
	}

	/**
	 * The caller creates the dialog: it is shown here only if non-null, and ResultHandler
	 * dismisses it when the reply or failure arrives.
	 */
	public static void postWithResultDialog(Context context, String url, RequestParams params, ResultCallback callback, int callbackId, Dialog dialog)
	{
		if (AppUtils.isNetworkAvailable(context))
		{
			if (dialog != null)
			{
				dialog.show();
			}
			client.post(url, buildParams(context, url, params), new ResultHandler(context, callback, dialog, callbackId));
			LogUtils.error("HttpUtils", url);
			LogUtils.error("HttpUtils", params.toString());
		}
		else
		{
			ToastHelper.getInstance().showAlertToast(context, "请先连接网络");
		}
	}

}
