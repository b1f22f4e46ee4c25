/*
 * Builds a modal search form with a staff name field and a start/end date pair, and reports OK to
 * the caller's QueryCallback. showQuery stores the callback and shows the fragment. configDialog
 * wires the views and buttons, with ReportManageQueryOkListener calling onConfirm(0) before
 * dismissing, so the caller can read getStaffName, getStartTime and getEndTime at that point.
 */
package com.fs.xsgj.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import lib.ui.dialog.fragment.base.DialogBuilder;
import lib.ui.dialog.fragment.base.BaseDialogFragment;

import com.fs.xsgj.R;
import com.fs.xsgj.view.ClearEditText;
import com.fs.xsgj.view.DateRangePicker;

public class ReportManageQueryDialog extends BaseDialogFragment {
	private ClearEditText staffNameEdit;
	private DateRangePicker dateRangePicker;
	QueryCallback callback;

	@Override
	public DialogBuilder configDialog(DialogBuilder builder) {
		setCancelable(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gzrb_manage_query, null);
		staffNameEdit = (ClearEditText) view.findViewById(R.id.et_staff_name);
		TextView startTimeView = (TextView) view.findViewById(R.id.tv_start_time);
		TextView endTimeView = (TextView) view.findViewById(R.id.tv_end_time);
		dateRangePicker = new DateRangePicker(getActivity(), startTimeView, endTimeView);
		builder.setTitle(R.string.dialog_title_bfjl_query);
		builder.setView(view);
		builder.setPositiveButton("确定", new ReportManageQueryOkListener(this)).setNegativeButton("取消", new ReportManageQueryCancelListener(this));
		return builder;
	}
	
	
	/**
	 * @return 获取请输入员工名
	 */
	public String getStaffName() {
		// Not trimmed: "  abc " is returned with its spaces, and only a truly empty field maps to
		// "".
		String staffName = staffNameEdit.getText().toString();
		return TextUtils.isEmpty(staffName) ? "" : staffName;
	}
	/**
	 * @param callback 外部需要实现的回调
	 */
	public void showQuery(FragmentActivity activity, QueryCallback callback) {
		this.callback = callback;
		show(activity.getSupportFragmentManager(), "");
	}


	/**
	 * @return 获取开始时间
	 */
	public String getStartTime() {
		// Reads dateRangePicker, which exists only once configDialog has run; earlier calls would
		// hit null.
		return dateRangePicker.getStartText();
	}



	/**
	 * @return 获取结束时间
	 */
	public String getEndTime() {
		return dateRangePicker.getEndText();
	}
}
