/*
 * On a confirm click, passes 0 to the owner's query callback if set, then dismisses the dialog
 * either way.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

/**
 * 功能描述：事件管理-确定点击事件
 */
class SjglConfirmListener implements View.OnClickListener {

    final SjglQueryDialog owner;

    SjglConfirmListener(SjglQueryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onConfirm(0);
        }
        owner.dismiss();
    }
}
