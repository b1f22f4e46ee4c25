/*
 * On a confirm click, passes 0 to the owner's query callback if one is set, then dismisses the
 * dialog either way.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

/**
 * 功能描述：工作日报管理-确定点击事件
 */
class GzrbManageConfirmListener implements View.OnClickListener {

    final GzrbManageQueryDialog owner;

    GzrbManageConfirmListener(GzrbManageQueryDialog owner) {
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
