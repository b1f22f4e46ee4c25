/*
 * Builds a modal photo search form that holds only a start/end date pair, and reports OK to a
 * caller-supplied QueryCallback. showQuery stores the callback and shows the fragment.
 * configDialog creates the DateRangePicker over the two time views, and the OK listener calls
 * onConfirm(0) before dismissing, so getStartTime and getEndTime can be read at that point.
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

public class PhotoQueryDialog extends BaseDialogFragment {
	QueryCallback callback;
	private DateRangePicker dateRangePicker;

	@Override
	public DialogBuilder configDialog(DialogBuilder builder) {
		setCancelable(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_xxsb_zpgl_query, null);
		TextView startTimeView = (TextView) view.findViewById(R.id.tv_start_time);
		TextView endTimeView = (TextView) view.findViewById(R.id.tv_end_time);
		dateRangePicker = new DateRangePicker(getActivity(), startTimeView, endTimeView);
		builder.setTitle(R.string.dialog_title_sjgl_query);
		builder.setView(view);
		builder.setPositiveButton("确定", new PhotoQueryOkListener(this)).setNegativeButton("取消", new PhotoQueryCancelListener(this));
		return builder;
	}
	
	/**
	 * @return 获取开始时间
	 */
	public String getStartTime() {
		// Needs configDialog to have built the picker; before that, dateRangePicker is null.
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
