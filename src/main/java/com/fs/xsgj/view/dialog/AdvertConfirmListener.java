/*
 * On a confirm click, passes 0 to the owner's query callback if one is set, then dismisses the
 * dialog either way.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

/**
 * 功能描述：电子公告-确定点击事件
 */
class AdvertConfirmListener implements View.OnClickListener {

    final AdvertQueryDialog owner;

    AdvertConfirmListener(AdvertQueryDialog owner) {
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
