/*
 * Builds custom toasts and a loading dialog from app layouts. Each toast method inflates its own
 * layout through the caller's activity, fills the tv_content text view and shows the toast at
 * once. The alert, confirm and normal variants differ only in the layout they inflate. The dialog
 * method returns an unshown dialog for the caller to show and dismiss.
 */
package com.fs.xsgj.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fs.xsgj.R;

public class ToastHelper {
	
	private static ToastHelper instance = null;
	
	private ToastHelper() {
		
	}
	
	public static ToastHelper getInstance() {
		return instance == null ? new ToastHelper() : null;
	}
	
	public void showAlertToast(Context context, int resId) {
		// The context must be an Activity, since its layout inflater is used; any other context
		// makes this cast throw ClassCastException.
		Activity activity = (Activity) context;
		// Inflated with no parent view, because the toast hosts it in its own window.
		View layout = activity.getLayoutInflater().inflate(R.layout.custom_toast_alert_view, null);
		
        Toast customToast = new Toast(context);
        customToast.setView(layout);

        TextView textView = (TextView) layout.findViewById(R.id.tv_content);
        // The int overloads pass a string resource id, which TextView.setText(int) resolves to its
        // text.
        textView.setText(resId);
        
        customToast.setDuration(2 * 1000); 
        customToast.show();
	}
	
	public void showAlertToast(Context context, String content) {
		Activity activity = (Activity) context;
		View view = activity.getLayoutInflater().inflate(R.layout.custom_toast_alert_view, null);
		
        Toast customToast = new Toast(context);
        customToast.setView(view);

        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        textView.setText(content);

        customToast.setDuration(2 * 1000);
        customToast.show();
	}
	
	public void showConfirmToast(Context context, int resId) {
		Activity activity = (Activity) context;
		View view = activity.getLayoutInflater().inflate(R.layout.custom_toast_confirm_view, null);
		
        Toast customToast = new Toast(context);
        customToast.setView(view);

        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        textView.setText(resId);

        customToast.setDuration(2 * 1000);
        customToast.show();
	}
	
	public void showConfirmToast(Context context, String content) {
		Activity activity = (Activity) context;
		View view = activity.getLayoutInflater().inflate(R.layout.custom_toast_confirm_view, null);
		
        Toast customToast = new Toast(context);
        customToast.setView(view);

        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        textView.setText(content);

        customToast.setDuration(2 * 1000);
        customToast.show();
	}
	
	/**
	 * Same steps as the other toasts, using the normal layout; there is no resource-id overload
	 * for this variant.
	 */
	public void showNormalToast(Context context, String content) {
		Activity activity = (Activity) context;
		View view = activity.getLayoutInflater().inflate(R.layout.custom_toast_normal_view, null);
		
        Toast customToast = new Toast(context);
        customToast.setView(view);

        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        textView.setText(content);

        customToast.setDuration(2 * 1000);
        customToast.show();
	}
	
	
	
	/**
	 * Unlike the toast methods, this does not cast the context to Activity; the title only fills
	 * the tv_loading text.
	 */
	public Dialog createLoadingDialog(Context context,String title) {
		
		Dialog loadingDialog = new Dialog(context, R.style.dialog);
		loadingDialog.setContentView(R.layout.custom_dialog_frame_view);
		TextView textview = (TextView) loadingDialog.findViewById(R.id.tv_loading);
		textview.setText(title);
		return loadingDialog;
	}

}
