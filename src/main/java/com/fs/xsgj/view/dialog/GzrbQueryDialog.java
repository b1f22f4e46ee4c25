/*
 * Non-cancelable query dialog holding only a start/end date range. showWithCallback stores the
 * callback and shows the dialog, and the confirm listener calls that callback. The date getters
 * read the picker built in configDialog, so they work only after the dialog is built.
 */
package com.fs.xsgj.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.view.DateRangePicker;

import lib.ui.dialog.fragment.base.BaseDialogFragment;
import lib.ui.dialog.fragment.base.DialogBuilder;

/**
 * 功能描述：工作日报-点击进来的查询框
 */
public class GzrbQueryDialog extends BaseDialogFragment {

    private DateRangePicker dateRange;      /*日期区间*/
    QueryCallback callback;                 /*查询回调*/


    @Override
    public DialogBuilder configDialog(DialogBuilder builder) {
        // Back key and outside touches cannot close it; only the buttons do.
        this.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View rootView = inflater.inflate(R.layout.dialog_gzrb_query, null);

        TextView startTime = (TextView) rootView.findViewById(R.id.tv_start_time);
        TextView endTime = (TextView) rootView.findViewById(R.id.tv_end_time);
        dateRange = new DateRangePicker(getActivity(), startTime, endTime);

        builder.setTitle(R.string.dialog_title_gzrb_query);
        builder.setView(rootView);
        builder.setPositiveButton("确定", new GzrbConfirmListener(this))
                .setNegativeButton("取消", new GzrbCancelListener(this));
        return builder;
    }

    /*获取开始日期*/
    public String getStartTime() {

        // Returns whatever text the picker's start field holds.
        return dateRange.getStartText();
    }

    /*获取结束日期*/
    public String getEndTime() {

        return dateRange.getEndText();
    }

    /*设置回调*/
    public void showWithCallback(FragmentActivity activity, QueryCallback callback) {

        // Set before show, so it is in place when confirm fires.
        this.callback = callback;
        this.show(activity.getSupportFragmentManager(), "");
    }
}
