/*
 * Handles a tap on a bulletin row. It builds request parameters with key "bid" set to the id of
 * the Bulletin at the stored position, read from the adapter's list at tap time. It passes them,
 * the businessByBidUrl endpoint and an InfoDetailActivity intent to HttpUtils.postWithIntent.
 */
package com.fs.xsgj.adapter;

import android.content.Intent;
import android.view.View;

import com.fs.xsgj.activity.xxsb.InfoDetailActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.model.Bulletin;

class InfoClickListener implements View.OnClickListener {
	final InfoAdapter adapter;
	private final int position;
	
	InfoClickListener(InfoAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,InfoDetailActivity.class);
		com.loopj.android.http.RequestParams params = new com.fs.xsgj.http.RequestParams(adapter.context)
								.buildKeyValue("bid", ((Bulletin)adapter.items.get(position)).id);
		HttpUtils.postWithIntent(adapter.context, ApiUrls.businessByBidUrl, params, intent);
	}
	
}
