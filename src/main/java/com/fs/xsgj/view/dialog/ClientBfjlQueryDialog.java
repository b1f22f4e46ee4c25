/*
 * Non-cancelable query dialog with a client-name field and a start/end date range.
 * showWithCallback stores the callback and shows the dialog, and the confirm listener later calls
 * that callback. The getters read fields that only configDialog sets, so they work only once the
 * dialog has been built.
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
 * 功能描述：拜访记录-查询窗口
 */
public class ClientBfjlQueryDialog extends BaseDialogFragment {

    private ClearEditText clientNameInput;  /*客户名称*/
    private DateRangePicker dateRange;      /*日期区间*/
    QueryCallback callback;                 /*查询回调*/


    @Override
    public DialogBuilder configDialog(DialogBuilder builder) {
        // Back key and outside touches cannot close it; only the buttons do.
        this.setCancelable(false);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_khbf_bfjl_query, null);
        clientNameInput = (ClearEditText) rootView.findViewById(R.id.et_client);

        TextView startTime = (TextView) rootView.findViewById(R.id.tv_start_time);
        TextView endTime = (TextView) rootView.findViewById(R.id.tv_end_time);
        dateRange = new DateRangePicker(getActivity(), startTime, endTime);

        builder.setTitle(R.string.dialog_title_bfjl_query);
        builder.setView(rootView);
        builder.setPositiveButton("确定", new ClientBfjlConfirmListener(this))
                .setNegativeButton("取消", new ClientBfjlCancelListener(this));
        return builder;
    }

    /*获取客户名称*/
    public String getClientName() {

        String clientName = clientNameInput.getText().toString().trim();
        // Returns the trimmed name, so input of only spaces gives "".
        return TextUtils.isEmpty(clientName) ? "" : clientName;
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
