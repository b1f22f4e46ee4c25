/*
 * Shows a yes/no prompt whose title and message come from showConfirm, and reports which button
 * was pressed by handing back one of two caller-chosen integers. showConfirm stores everything and
 * shows the fragment. The listeners dismiss and then call onConfirm(confirmValue) or
 * onCancel(cancelValue).
 */
package com.fs.xsgj.view.dialog;

import android.support.v4.app.FragmentActivity;

import lib.ui.dialog.fragment.base.DialogBuilder;
import lib.ui.dialog.fragment.base.BaseDialogFragment;

public class ConfirmDialog extends BaseDialogFragment {
    QueryCallback callback;
    private String title;
    private String message;
    /**
     * Echoed to onConfirm and onCancel, which lets one callback tell several prompts apart; for
     * example, confirmValue 3 arrives as onConfirm(3).
     */
    int confirmValue;
    int cancelValue;

    @Override
    public DialogBuilder configDialog(DialogBuilder builder) {
        setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new ConfirmOkListener(this)).setNegativeButton("取消", new ConfirmCancelListener(this));
        return builder;
    }


    /**
     * @param callback 外部需要实现的回调
     */
    public void showConfirm(FragmentActivity activity, QueryCallback callback, String title, String message, int confirmValue, int cancelValue) {
        // Set before show, since configDialog() reads title and message.
        this.callback = callback;
        this.title = title;
        this.message = message;
        this.confirmValue = confirmValue;
        this.cancelValue = cancelValue;
        show(activity.getSupportFragmentManager(), "");
    }

}
