/*
 * Builds a modal search form with a start/end date pair and late/leave-early radios, and reports
 * OK to the caller's QueryCallback. showQuery stores the callback and shows the fragment.
 * configDialog shows the radio group, attaches the radio listeners that write selectedType, and
 * builds the date picker. The OK listener calls onConfirm(0) before dismissing, so getStartTime,
 * getEndTime and getSelectedType can be read inside the callback.
 */
package com.fs.xsgj.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import lib.ui.dialog.fragment.base.DialogBuilder;
import lib.ui.dialog.fragment.base.BaseDialogFragment;

import com.fs.xsgj.R;
import com.fs.xsgj.view.DateRangePicker;

public class ReportQueryDialog extends BaseDialogFragment {
	QueryCallback callback;
	private DateRangePicker dateRangePicker;
	RadioButton lateRadio;
	RadioButton leaveEarlyRadio;
	/**
	 * Stays "0" until a radio is checked, then becomes "1" for late or "2" for leave early; no
	 * code here resets it to "0".
	 */
	String selectedType="0";
	@Override
	public DialogBuilder configDialog(DialogBuilder builder) {
		setCancelable(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gzrb_query, null);
		TextView startTimeView = (TextView) view.findViewById(R.id.tv_start_time);
		TextView endTimeView = (TextView) view.findViewById(R.id.tv_end_time);
		lateRadio=(RadioButton) view.findViewById(R.id.rb1);
		leaveEarlyRadio=(RadioButton) view.findViewById(R.id.rb2);
		// The layout is shared with the work-report search, which keeps the radios hidden.
		view.findViewById(R.id.rg_state).setVisibility(View.VISIBLE);
		lateRadio.setOnCheckedChangeListener(new ReportLateRadioListener(this));
		leaveEarlyRadio.setOnCheckedChangeListener(new ReportLeaveEarlyRadioListener(this));
		dateRangePicker = new DateRangePicker(getActivity(), startTimeView, endTimeView);
		// Shares its title string with AttendanceQueryDialog.
		builder.setTitle(R.string.dialog_title_kqgl_query);
		builder.setView(view);
		builder.setPositiveButton("确定", new ReportQueryOkListener(this)).setNegativeButton("取消", new ReportQueryCancelListener(this));
		return builder;
	}
	
	/**
	 * @return 获取开始时间
	 */
	public String getStartTime() {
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

	public String getSelectedType() {
		return selectedType;
	}
}
