/*
 * Closes the owning ClientManageQueryDialog on a cancel click; its query callback is not called.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

/**
 * 功能描述：客户管理-取消点击事件
 */
class ClientManageCancelListener implements View.OnClickListener {

    final ClientManageQueryDialog owner;

    ClientManageCancelListener(ClientManageQueryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
