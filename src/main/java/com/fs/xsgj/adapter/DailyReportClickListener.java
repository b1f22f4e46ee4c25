/*
 * Handles a tap on a daily report row. At tap time it reads the record at the stored position from
 * the adapter's list and builds request parameters with key "wid" set to that record's id. It
 * passes them, the worklogByWidUrl endpoint and a GzrbDetailActivity intent to
 * HttpUtils.postWithIntent.
 */
package com.fs.xsgj.adapter;

import android.content.Intent;
import android.view.View;

import com.fs.xsgj.activity.gzrb.GzrbDetailActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.model.DailyRecord;

//跳转到工作日报的详情页
class DailyReportClickListener implements View.OnClickListener{

	//需要到外部类DailyReportAdapter中调用Context context, List items集合
	private final int position;
	final DailyReportAdapter adapter;

	DailyReportClickListener(DailyReportAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		com.loopj.android.http.RequestParams params = new com.fs.xsgj.http.RequestParams(adapter.context)
								.buildKeyValue("wid", ((DailyRecord)adapter.items.get(position)).id);
		Intent intent = new Intent(adapter.context,GzrbDetailActivity.class);
		HttpUtils.postWithIntent(adapter.context, ApiUrls.worklogByWidUrl, params, intent);
	}
	

}
