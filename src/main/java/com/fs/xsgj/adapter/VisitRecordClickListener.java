/*
 * Handles a tap on a visit record row. It builds request parameters with key "vid" set to the id
 * of the ClientInfo at the stored position. It passes them, the visitByVidUrl endpoint and a
 * BfjlDetailActivity intent to HttpUtils.postWithIntent.
 */
package com.fs.xsgj.adapter;

import android.content.Intent;
import android.view.View;

import com.fs.xsgj.activity.khbf.bfjl.BfjlDetailActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.model.ClientInfo;

class VisitRecordClickListener implements View.OnClickListener{
	final VisitRecordAdapter adapter;
	private final int position;
	
	VisitRecordClickListener(VisitRecordAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		com.loopj.android.http.RequestParams params = new com.fs.xsgj.http.RequestParams(adapter.context)
								.buildKeyValue("vid", ((ClientInfo)adapter.items.get(position)).id);
		Intent intent = new Intent(adapter.context,BfjlDetailActivity.class);
		HttpUtils.postWithIntent(adapter.context, ApiUrls.visitByVidUrl, params, intent);
	}
	
}
