/*
 * Builds a modal search form for finished tasks with a staff name field, two spinners for
 * completion status and priority, and a start/end date pair. showQuery stores the callback and
 * shows the fragment. configDialog creates the views and helpers that the getters later read, and
 * wires the buttons to FinishedTaskQueryOkListener and FinishedTaskQueryCancelListener.
 */
package com.fs.xsgj.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import lib.ui.dialog.fragment.base.DialogBuilder;
import lib.ui.dialog.fragment.base.BaseDialogFragment;

import com.fs.xsgj.R;
import com.fs.xsgj.view.ClearEditText;
import com.fs.xsgj.view.DateRangePicker;
import com.fs.xsgj.view.SelectSpinnerHelper;

public class FinishedTaskQueryDialog extends BaseDialogFragment {
	QueryCallback callback;
	private ClearEditText staffNameEdit;
	private DateRangePicker dateRangePicker;
	private SelectSpinnerHelper statusSelector;
	private SelectSpinnerHelper levelSelector;

	@Override
	public DialogBuilder configDialog(DialogBuilder builder) {
		setCancelable(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rwjb_yjrw_query, null);
		staffNameEdit = (ClearEditText) view.findViewById(R.id.et_staff_name);
		// The two helpers differ only by spinner and type key; "levelType" is the same key that
		// TaskLevelQueryDialog uses for its priority spinner.
		statusSelector = new SelectSpinnerHelper(getActivity(), (Spinner) view.findViewById(R.id.sp_status), "completeType");
		levelSelector = new SelectSpinnerHelper(getActivity(), (Spinner) view.findViewById(R.id.sp_level), "levelType");
		TextView startTimeView = (TextView) view.findViewById(R.id.tv_start_time);
		TextView endTimeView = (TextView) view.findViewById(R.id.tv_end_time);
		dateRangePicker = new DateRangePicker(getActivity(), startTimeView, endTimeView);
		builder.setTitle(R.string.dialog_title_yjrw_query);
		builder.setView(view);
		builder.setPositiveButton("确定", new FinishedTaskQueryOkListener(this)).setNegativeButton("取消", new FinishedTaskQueryCancelListener(this));
		return builder;
	}
	
	
	/**
	 * @return 获取请输入员工名
	 */
	public String getStaffName() {
		// Trimmed, so an entry of only spaces is returned as "".
		String staffName = staffNameEdit.getText().toString().trim();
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
	 * @return 获取完成状态
	 */
	public String getStatus() {
		// The value comes straight from the helper, without the empty-to-"" mapping that the name
		// getter applies.
		return statusSelector.getSelectedId();
	}

	/**
	 * @return 获取优先级
	 */
	public String getLevel() {
		return levelSelector.getSelectedId();
	}

	/**
	 * @return 获取开始时间
	 */
	public String getStartTime() {
		// The date texts are returned as DateRangePicker holds them; nothing here checks that the
		// start comes before the end.
		return dateRangePicker.getStartText();
	}



	/**
	 * @return 获取结束时间
	 */
	public String getEndTime() {
		return dateRangePicker.getEndText();
	}
}
