/*
 * Drives a list screen from a reply by switching which of the list, loading, content and empty
 * views is visible, then passing the reply to a ResultCallback under callbackId. A transport
 * failure or non-JSON body shows the empty view, calls onFailure with the error response (null for
 * non-JSON) and toasts. On success, a first page whose total is 0 shows the empty view and skips
 * the callback. Any other reply shows the list and calls onSuccess with the response as both
 * response and payload.
 */
package com.fs.xsgj.http;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class ListHandler extends JsonHttpResponseHandler {

	private String logTag = "HttpPostResultHandler";

	private Context context;

	private int callbackId;

	/**
	 * Only page 1 is checked for an empty total, so later pages always reach the callback, even
	 * with no rows.
	 */
	private int page;

	private ListView listView;

	private View loadingView;

	private View contentView;

	private View emptyView;

	private ResultCallback callback;

	public ListHandler(Context context, int callbackId, int page,
			ListView listView, View loadingView, View contentView,
			View emptyView, ResultCallback callback) {
		this.context = context;
		this.callbackId = callbackId;
		this.page = page;
		this.listView = listView;
		this.loadingView = loadingView;
		this.contentView = contentView;
		this.emptyView = emptyView;
		this.callback = callback;
	}

	/**
	 * 显示数据为空界面
	 */
	private void showEmptyState() {
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		// contentView is the only view checked for null, so listView, loadingView and emptyView
		// must all be set.
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		super.onFailure(error, errorResponse);
		showEmptyState();
		callback.onFailure(callbackId, errorResponse);
		ToastHelper.getInstance().showConfirmToast(context,
				"网络出现异常，加载失败");
	}

	// A reply whose body is not JSON (an error page) comes here: it fails the same way.
	@Override
	public void onFailure(Throwable error, String content) {
		onFailure(error, (JSONObject) null);
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		LogUtils.info(logTag, response.toString());
		if (page == 1) {
			ResponseParser parser = new ResponseParser(response);
			if (parser.getTotal() == 0) {
				showEmptyState();
				return;
			}
		}

		listView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
		emptyView.setVisibility(View.GONE);

		// The callback runs after the list is made visible, so it fills a list that is already
		// shown.
		callback.onSuccess(callbackId, response, response);
	}

	@Override
	public void onFinish() {
		HttpUtils.running.remove(this);
	}
}
