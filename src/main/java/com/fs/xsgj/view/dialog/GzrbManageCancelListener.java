/*
 * Closes the owning GzrbManageQueryDialog on a cancel click; its query callback is not called.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

/**
 * 功能描述：工作日报管理-取消点击事件
 */
class GzrbManageCancelListener implements View.OnClickListener {

    final GzrbManageQueryDialog owner;

    GzrbManageCancelListener(GzrbManageQueryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
