/*
 * Builds a modal date-range search form for reminders and reports OK to the caller's
 * QueryCallback. showQuery stores the callback and shows the fragment. configDialog inflates the
 * layout it shares with ReportQueryDialog without touching that layout's radio group. The OK
 * listener calls onConfirm(0) before dismissing, so getStartTime and getEndTime can be read inside
 * the callback.
 */
package com.fs.xsgj.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import lib.ui.dialog.fragment.base.DialogBuilder;
import lib.ui.dialog.fragment.base.BaseDialogFragment;

import com.fs.xsgj.R;
import com.fs.xsgj.view.DateRangePicker;

public class RemindQueryDialog extends BaseDialogFragment {
	QueryCallback callback;
	private DateRangePicker dateRangePicker;

	@Override
	public DialogBuilder configDialog(DialogBuilder builder) {
		setCancelable(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gzrb_query, null);
		TextView startTimeView = (TextView) view.findViewById(R.id.tv_start_time);
		TextView endTimeView = (TextView) view.findViewById(R.id.tv_end_time);
		// The time getters depend on this picker, so they must run only after configDialog() has built it.
		dateRangePicker = new DateRangePicker(getActivity(), startTimeView, endTimeView);
		builder.setTitle(R.string.dialog_title_remind_query);
		builder.setView(view);
		builder.setPositiveButton("确定", new RemindQueryOkListener(this)).setNegativeButton("取消", new RemindQueryCancelListener(this));
		return builder;
	}
	
	/**
	 * @return 获取开始时间
	 */
	public String getStartTime() {
		// Returns whatever text the picker holds for the start; the form of an unset value is up
		// to DateRangePicker.
		return dateRangePicker.getStartText();
	}

	/**
	 * @param callback 外部需要实现的回调
	 */
	public void showQuery(FragmentActivity activity, QueryCallback callback) {
		this.callback = callback;
		show(activity.getSupportFragmentManager(), "");
	}

	/**
	 * @return 获取结束时间
	 */
	public String getEndTime() {
		return dateRangePicker.getEndText();
	}
}
