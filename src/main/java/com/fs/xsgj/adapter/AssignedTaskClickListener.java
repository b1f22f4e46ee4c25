/*
 * Handles a tap on a task row by posting the task's id, under the key "tid", to the task-by-tid
 * endpoint through HttpUtils.postWithIntent, together with an intent for YjrwDetailActivity.
 */
package com.fs.xsgj.adapter;

import android.content.Intent;
import android.view.View;

import com.fs.xsgj.activity.rwjb.yjrw.YjrwDetailActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.model.ShareInfo;

class AssignedTaskClickListener implements View.OnClickListener {

	private final int position;
	final AssignedTaskAdapter adapter;

	AssignedTaskClickListener(AssignedTaskAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,YjrwDetailActivity.class);
		com.loopj.android.http.RequestParams params = new RequestParams(adapter.context)
		.buildKeyValue("tid", ((ShareInfo)adapter.items.get(position)).id);
		HttpUtils.postWithIntent(adapter.context,ApiUrls.taskByTidUrl,params,intent);
	}

}
