/*
 * Non-cancelable query dialog with a staff-name field and a start/end date range. showWithCallback
 * stores the callback and shows the dialog, and the confirm listener then calls the callback.
 * Every getter reads a field set in configDialog, so the getters work only after the dialog is
 * built.
 */
package com.fs.xsgj.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.view.ClearEditText;
import com.fs.xsgj.view.DateRangePicker;

import lib.ui.dialog.fragment.base.BaseDialogFragment;
import lib.ui.dialog.fragment.base.DialogBuilder;

/**
 * 功能描述：工作日报管理-查询窗口
 */
public class GzrbManageQueryDialog extends BaseDialogFragment {

    private ClearEditText staffNameInput;   /*员工名称*/
    private DateRangePicker dateRange;      /*日期区间*/
    QueryCallback callback;                 /*查询回调*/


    @Override
    public DialogBuilder configDialog(DialogBuilder builder) {
        // Back key and outside touches cannot close it; only the buttons do.
        this.setCancelable(false);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gzrb_manage_query, null);
        staffNameInput = (ClearEditText) rootView.findViewById(R.id.et_staff_name);

        TextView startTime = (TextView) rootView.findViewById(R.id.tv_start_time);
        TextView endTime = (TextView) rootView.findViewById(R.id.tv_end_time);
        dateRange = new DateRangePicker(getActivity(), startTime, endTime);

        builder.setTitle(R.string.dialog_title_gzrb_query);
        builder.setView(rootView);
        builder.setPositiveButton("确定", new GzrbManageConfirmListener(this))
                .setNegativeButton("取消", new GzrbManageCancelListener(this));
        return builder;
    }

    /*获取员工名称*/
    public String getStaffName() {

        // Not trimmed, so spaces typed around a name are kept; the check only maps an empty field
        // to "".
        String staffName = staffNameInput.getText().toString();
        return TextUtils.isEmpty(staffName) ? "" : staffName;
    }

    /*设置回调*/
    public void showWithCallback(FragmentActivity activity, QueryCallback callback) {

        // Set before show, so it is in place when confirm fires.
        this.callback = callback;
        this.show(activity.getSupportFragmentManager(), "");
    }

    /*获取开始日期*/
    public String getStartTime() {

        return dateRange.getStartText();
    }

    /*获取结束日期*/
    public String getEndTime() {

        return dateRange.getEndText();
    }
}
