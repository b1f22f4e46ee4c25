/*
 * Non-cancelable query dialog with only a client-name field. showWithCallback stores the callback
 * and shows the dialog, and the confirm listener hands control to that callback. getClientName
 * reads the field that configDialog sets, so it works only after the dialog is built.
 */
package com.fs.xsgj.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.fs.xsgj.R;
import com.fs.xsgj.view.ClearEditText;

import lib.ui.dialog.fragment.base.BaseDialogFragment;
import lib.ui.dialog.fragment.base.DialogBuilder;

/**
 * 功能描述：客户管理-查询窗口
 */
public class ClientManageQueryDialog extends BaseDialogFragment {

    private ClearEditText clientNameInput;  /*客户名称*/
    QueryCallback callback;                 /*查询回调*/


    @Override
    public DialogBuilder configDialog(DialogBuilder builder) {
        this.setCancelable(false);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_khgl_query, null);
        clientNameInput = (ClearEditText) rootView.findViewById(R.id.et_client_name);

        //隐藏-所属区域
        View llayBelongArea = rootView.findViewById(R.id.llay_belong_area);
        // No getter here reads the area row, so the row is hidden.
        llayBelongArea.setVisibility(View.GONE);

        builder.setTitle(R.string.dialog_title_khgl_query);
        builder.setView(rootView);
        builder.setPositiveButton("确定", new ClientManageConfirmListener(this))
                .setNegativeButton("取消", new ClientManageCancelListener(this));
        return builder;
    }

    /*获取客户名称*/
    public String getClientName() {

        String clientName = clientNameInput.getText().toString().trim();
        // Trimmed before the check, so spaces alone give "".
        return TextUtils.isEmpty(clientName) ? "" : clientName;
    }

    /*设置回调*/
    public void showWithCallback(FragmentActivity activity, QueryCallback callback) {

        this.callback = callback;
        this.show(activity.getSupportFragmentManager(), "");
    }
}
