/*
 * Closes the owning ClientBfjlQueryDialog on a cancel click; its query callback is not called.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

/**
 * 功能描述：客户拜访记录-取消点击事件
 */
class ClientBfjlCancelListener implements View.OnClickListener {

    final ClientBfjlQueryDialog owner;

    ClientBfjlCancelListener(ClientBfjlQueryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
