package com.fs.xsgj.view.dialog;

import android.view.View;

/**
 * 功能描述：取消点击事件
 */
class BgCancelClickListener implements View.OnClickListener {

    final FinishedTaskQueryDialog owner;

    BgCancelClickListener(FinishedTaskQueryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog without calling the query callback.
        owner.dismiss();
    }
}
