/*
 * Delivers the SOAP tasks' outcome messages on the thread that created the handler. The dialog
 * constructor fills only the fields that codes 1 and 2 use. The view constructor fills only those
 * that codes 3 to 7 use, and the other mode's fields stay null. Each message first dismisses the
 * loading dialog, then switches the list, loading, notice and error views and calls the listener
 * as its code requires.
 */
package com.fs.xsgj.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.fs.xsgj.util.ToastHelper;

public class SoapResultHandler extends Handler {

	private Context context;
	private StringResultListener stringCallback;
	private ResultListener listener;
	private int requestType;
	private Dialog loadingDialog;
	private ListView listView;
	private Intent intent;
	private View loadingView;
	private View noticeView;
	private View errorView;
	
	public SoapResultHandler(Context context, StringResultListener stringListener, int requestType,
			Dialog loadingDialog) {
		this.context = context;
		this.stringCallback = stringListener;
		this.requestType = requestType;
		this.loadingDialog = loadingDialog;
	}
	
	public SoapResultHandler(Context context, ResultListener listener, int requestType,
			View loadingView, ListView listView, View noticeView, View errorView) {
		this.context = context;
		this.listener = listener;
		this.requestType = requestType;
		this.listView = listView;
		this.loadingView = loadingView;
		this.noticeView = noticeView;
		this.errorView = errorView;
	}
	
	private void dismissDialog(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Runs for every code and does nothing in view mode, where loadingDialog is null.
		dismissDialog();
		switch (msg.what) {
		case 1:
			stringCallback.onSuccess(requestType, msg.obj.toString(), msg.obj);
			break;
		case 2:
			stringCallback.onFailure(requestType, msg.obj);
			// The failure text is shown as a toast after the callback, so the caller need not
			// display it.
			ToastHelper.getInstance().showAlertToast(context, msg.obj.toString());
			break;
		case 3:
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			noticeView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			listener.onSuccess(requestType, msg.obj.toString(), msg.obj);
			break;
		case 4:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			noticeView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			listener.onFailure(requestType, msg.obj);
			break;
		// Codes 5 and 6 reach the listener without touching any view.
		case 5:
			listener.onSuccess(requestType, msg.obj.toString(), msg.obj);
			break;
		case 6:
			listener.onFailure(requestType, msg.obj);
			break;
		// Code 7 is a successful reply with no rows; it shows the error view and calls no
		// listener.
		case 7:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			noticeView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			break;
		case 8:
			intent.putExtra("result", msg.obj.toString()); 
			((Activity) context).startActivityForResult(intent, 1);
			break;
		case 9:
			ToastHelper.getInstance().showAlertToast(context, msg.obj.toString());
			break;
		// With no network, the views are switched only for request type 0, while the toast is
		// shown for every request type.
		case 100:
			if(requestType == 0){
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				noticeView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			}
			ToastHelper.getInstance().showAlertToast(context, msg.obj.toString());
			break;
		}

	}
}
