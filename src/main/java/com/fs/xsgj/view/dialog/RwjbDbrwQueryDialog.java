/*
 * Non-cancelable query dialog with a priority-level spinner keyed "levelType" and a start/end date
 * range. showWithCallback stores the callback and shows the dialog straight away, and the confirm
 * listener calls it. The getters read the helper and picker made in configDialog, so they work
 * only after the dialog is built.
 */
package com.fs.xsgj.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.view.DateRangePicker;
import com.fs.xsgj.view.SelectSpinnerHelper;

import lib.ui.dialog.fragment.base.BaseDialogFragment;
import lib.ui.dialog.fragment.base.DialogBuilder;

/**
 * 功能描述：任务交办-待办任务-查询窗口
 */
public class RwjbDbrwQueryDialog extends BaseDialogFragment {

    private SelectSpinnerHelper levelSpinner;   /*优先级*/
    private DateRangePicker dateRange;          /*日期区间*/
    QueryCallback callback;                     /*查询回调*/


    @Override
    public DialogBuilder configDialog(DialogBuilder builder) {
        // Back key and outside touches cannot close it; only the buttons do.
        this.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View root = inflater.inflate(R.layout.dialog_rwjb_dbrw_query, null);

        Spinner level = (Spinner) root.findViewById(R.id.sp_level);
        // Unlike the advert dialog, nothing here fetches "levelType" items when the local store
        // has none.
        levelSpinner = new SelectSpinnerHelper(getActivity(), level, "levelType");

        TextView startTime = (TextView) root.findViewById(R.id.tv_start_time);
        TextView endTime = (TextView) root.findViewById(R.id.tv_end_time);
        dateRange = new DateRangePicker(getActivity(), startTime, endTime);

        builder.setTitle(R.string.dialog_title_dbrw_query);
        builder.setView(root);
        builder.setPositiveButton("确定", new RwjbConfirmListener(this))
                .setNegativeButton("取消", new RwjbCancelListener(this));
        return builder;
    }

    /*获取优先级Id*/
    public String getLevel() {

        // Returns the id the helper reports for the current selection.
        return levelSpinner.getSelectedId();
    }

    /*获取开始日期*/
    public String getStartTime() {

        return dateRange.getStartText();
    }

    /*获取结束日期*/
    public String getEndTime() {

        return dateRange.getEndText();
    }

    /*设置回调*/
    public void showWithCallback(FragmentActivity activity, QueryCallback callback) {

        this.callback = callback;
        // Set before show, so it is in place when confirm fires.
        this.show(activity.getSupportFragmentManager(), "");
    }
}
