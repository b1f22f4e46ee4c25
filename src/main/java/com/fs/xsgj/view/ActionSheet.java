/*
 * Each call builds a new dialog. The list and cancel listeners hold that dialog so they can
 * dismiss it before calling back.
 */
package com.fs.xsgj.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fs.xsgj.R;

/**
 * A bottom menu of rows and a cancel row: a tap on a row calls onItemSelected(position), cancel
 * calls onDismiss().
 */
public class ActionSheet {

	public static void show(Context context, String[] items, ActionSheetListener listener) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.custom_actionsheet_view, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_actionsheet);
		listView.setAdapter(new ActionSheetAdapter(context, items));
		listView.setOnItemClickListener(new DialogItemClickListener(dialog, listener));
		view.findViewById(R.id.tv_cancel).setOnClickListener(new DialogCancelClickListener(dialog, listener));
		dialog.setContentView(view);
		// The sheet spans the full screen width, is only as tall as its content, and sits against
		// the bottom edge.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}
}
