/*
 * Closes the owning GzrbQueryDialog on a cancel click; its query callback is not called.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

/**
 * 功能描述：工作日报-取消点击事件
 */
class GzrbCancelListener implements View.OnClickListener {

    final GzrbQueryDialog owner;

    GzrbCancelListener(GzrbQueryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
