/*
 * On a confirm click, passes 0 to the owner's query callback if set, then dismisses the dialog
 * either way.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

/**
 * 功能描述：任务交办-确定点击事件
 */
class RwjbConfirmListener implements View.OnClickListener {

    final RwjbDbrwQueryDialog owner;

    RwjbConfirmListener(RwjbDbrwQueryDialog owner) {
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
