/*
 * Closes the owning RwjbDbrwQueryDialog on a cancel click; its query callback is not called.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

/**
 * 功能描述：任务交办-取消点击事件
 */
class RwjbCancelListener implements View.OnClickListener {

    final RwjbDbrwQueryDialog owner;

    RwjbCancelListener(RwjbDbrwQueryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
