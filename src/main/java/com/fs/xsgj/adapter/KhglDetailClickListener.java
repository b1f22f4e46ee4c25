/*
 * Click handler for one KhglAdapter row that sends the row's PageData id to the
 * subordinate-customer endpoint together with an intent for KhglManagerDetailActivity.
 */
package com.fs.xsgj.adapter;

import android.content.Intent;
import android.view.View;

import com.fs.xsgj.activity.khgl.KhglManagerDetailActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.model.PageData;

class KhglDetailClickListener implements View.OnClickListener {

    final KhglAdapter adapter;
    private final int position;

    KhglDetailClickListener(KhglAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is captured when the listener is made but resolved against adapter.items
        // only on click, so the list must still hold a PageData at that index; its id is sent as
        // "cid".
        com.loopj.android.http.RequestParams params = new RequestParams(adapter.context).
                buildKeyValue("cid", ((PageData) adapter.items.get(position)).id);
        Intent intent = new Intent(adapter.context, KhglManagerDetailActivity.class);
        HttpUtils.postWithIntent(adapter.context, ApiUrls.subordinateCustomerByCidUrl, params, intent);
    }
}
