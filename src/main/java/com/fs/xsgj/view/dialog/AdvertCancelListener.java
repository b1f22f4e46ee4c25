/*
 * Closes the owning AdvertQueryDialog when cancel is clicked, leaving its query callback uncalled.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

/**
 * 功能描述：电子公告-取消点击事件
 */
class AdvertCancelListener implements View.OnClickListener {

    final AdvertQueryDialog owner;

    AdvertCancelListener(AdvertQueryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
