/*
 * Builds a modal task search form with a priority spinner and a start/end date pair, and reports
 * OK to the caller's QueryCallback. showQuery stores the callback and shows the fragment.
 * configDialog wraps the spinner in a SelectSpinnerHelper and the time views in a DateRangePicker.
 * The OK listener calls onConfirm(0) before dismissing, so getLevel, getStartTime and getEndTime
 * can be read inside the callback.
 */
package com.fs.xsgj.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import lib.ui.dialog.fragment.base.DialogBuilder;
import lib.ui.dialog.fragment.base.BaseDialogFragment;

import com.fs.xsgj.R;
import com.fs.xsgj.view.DateRangePicker;
import com.fs.xsgj.view.SelectSpinnerHelper;

public class TaskLevelQueryDialog extends BaseDialogFragment {
	QueryCallback callback;
	private DateRangePicker dateRangePicker;
	private SelectSpinnerHelper levelSelector;

	@Override
	public DialogBuilder configDialog(DialogBuilder builder) {
		setCancelable(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rwjb_ybrw_query, null);
		Spinner spinner = (Spinner) view.findViewById(R.id.sp_level);
		// The "levelType" key matches the one used for the priority spinner in
		// FinishedTaskQueryDialog.
		levelSelector = new SelectSpinnerHelper(getActivity(), spinner, "levelType");
		TextView startTimeView = (TextView) view.findViewById(R.id.tv_start_time);
		TextView endTimeView = (TextView) view.findViewById(R.id.tv_end_time);
		// The helper and the picker exist only after this runs, so getLevel and the time getters
		// need configDialog() to have run.
		dateRangePicker = new DateRangePicker(getActivity(), startTimeView, endTimeView);
		builder.setTitle(R.string.dialog_title_ybrw_query);
		builder.setView(view);
		builder.setPositiveButton("确定", new TaskLevelQueryOkListener(this)).setNegativeButton("取消", new TaskLevelQueryCancelListener(this));
		return builder;
	}

	/**
	 * @return 获取优先级
	 */
	public String getLevel() {
		// Returns the helper's selected id unchanged, with no empty-string mapping.
		return levelSelector.getSelectedId();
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
		return dateRangePicker.getStartText();
	}



	/**
	 * @return 获取结束时间
	 */
	public String getEndTime() {
		return dateRangePicker.getEndText();
	}
}
