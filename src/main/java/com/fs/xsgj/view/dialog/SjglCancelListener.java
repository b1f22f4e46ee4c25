/*
 * Closes the owning SjglQueryDialog on a cancel click; its query callback is not called.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

/**
 * 功能描述：事件管理-取消点击事件
 */
class SjglCancelListener implements View.OnClickListener {

    final SjglQueryDialog owner;

    SjglCancelListener(SjglQueryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
