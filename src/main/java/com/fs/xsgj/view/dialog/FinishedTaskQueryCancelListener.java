/*
 * Closes the owning FinishedTaskQueryDialog on a cancel click; its query callback is not called.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

/**
 * 功能描述：取消点击事件
 */
class FinishedTaskQueryCancelListener implements View.OnClickListener {

    final FinishedTaskQueryDialog owner;

    FinishedTaskQueryCancelListener(FinishedTaskQueryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
