/*
 * Closes the owning ReportManageQueryDialog when cancel is clicked, with no other action taken.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

/**
 * 功能描述：取消点击事件
 */
class ReportManageQueryCancelListener implements View.OnClickListener {

    final ReportManageQueryDialog owner;

    ReportManageQueryCancelListener(ReportManageQueryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
