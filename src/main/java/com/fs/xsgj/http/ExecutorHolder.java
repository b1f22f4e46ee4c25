/*
 * Starts SOAP calls on a shared pool of 10 threads and pairs each task with a SoapResultHandler
 * built on the calling thread. That handler binds to the caller's Looper, and execute also shows a
 * dialog, so both methods are meant for the UI thread, where the results then arrive.
 */
package com.fs.xsgj.http;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.fs.xsgj.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
	
	/**
	 * Fixed at 10 threads; further submitted calls wait in the pool's queue until a thread is
	 * free.
	 */
	public static ExecutorService threadPool = Executors.newFixedThreadPool(10);
	
	private static Dialog showLoadingDialog(Context context){
		Dialog loadingDialog = new Dialog(context, R.style.dialog);
		loadingDialog.setContentView(R.layout.dialog_loadingdialog);
		loadingDialog.show();
		return loadingDialog;
	}
	
	public static void execute(Context context, String url, String jsonParams,
			StringResultListener listener, int requestType){
		
		// The dialog is shown before the task is queued, and the handler dismisses it on whichever
		// result message comes back.
		threadPool.submit(new CallWebAddTask(context, url, jsonParams, new SoapResultHandler(context, listener, 
				requestType, showLoadingDialog(context))));
	}
	
	public static void executeWithViews(Context context, String url, String jsonParams,
			ResultListener listener, int requestType, boolean showLoading, View loadingView,
			ListView listView, View noticeView, View errorView){
		// With showLoading false, the views stay as they are until the handler switches them on
		// the result.
		if(showLoading && loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			noticeView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
		}
		threadPool.submit(new CallWebResultTask(context, url, jsonParams, 
				new SoapResultHandler(context, listener, requestType, loadingView, 
				listView, noticeView, errorView)));
		
	}
	
}
