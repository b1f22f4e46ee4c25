/*
 * Non-cancelable query dialog with a staff-name field and a start/end date range, shown under its
 * own title. showWithCallback stores the callback and shows the dialog, and the confirm listener
 * calls it. The getters read fields set in configDialog, so they work only after the dialog is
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
 * 功能描述：事件管理-查询窗口
 */
public class SjglQueryDialog extends BaseDialogFragment {

    private ClearEditText staffNameInput;   /*员工名称*/
    private DateRangePicker dateRange;      /*日期区间*/
    QueryCallback callback;                 /*查询回调*/


    @Override
    public DialogBuilder configDialog(DialogBuilder builder) {
        this.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Reuses the GzrbManageQueryDialog layout, so the same view ids are looked up here.
        View view = inflater.inflate(R.layout.dialog_gzrb_manage_query, null);
        staffNameInput = (ClearEditText) view.findViewById(R.id.et_staff_name);

        TextView startTime = (TextView) view.findViewById(R.id.tv_start_time);
        TextView endTime = (TextView) view.findViewById(R.id.tv_end_time);
        dateRange = new DateRangePicker(getActivity(), startTime, endTime);

        builder.setTitle(R.string.dialog_title_sjgl_query);
        builder.setView(view);
        builder.setPositiveButton("确定", new SjglConfirmListener(this))
                .setNegativeButton("取消", new SjglCancelListener(this));
        return builder;
    }

    /*获取员工名称*/
    public String getStaffName() {

        String staffName = staffNameInput.getText().toString();
        // Not trimmed, so surrounding spaces are kept; only an empty field maps to "".
        return TextUtils.isEmpty(staffName) ? "" : staffName;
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

        // Set before show, so it is in place when confirm fires.
        this.callback = callback;
        this.show(activity.getSupportFragmentManager(), "");
    }
}
