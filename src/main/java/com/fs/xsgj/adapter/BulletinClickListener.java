/*
 * Opens a bulletin's detail by building notice request parameters from its id and posting them to
 * the notice-by-id endpoint, together with an intent for DzggDetailActivity.
 */
package com.fs.xsgj.adapter;

import android.content.Intent;
import android.view.View;

import com.fs.xsgj.activity.dzgg.DzggDetailActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.model.Notice;

class BulletinClickListener implements View.OnClickListener {

	private final int position;
	final BulletinAdapter adapter;

	BulletinClickListener(BulletinAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		com.loopj.android.http.RequestParams params = new RequestParams(adapter.context)
		.buildNotice(((Notice)adapter.items.get(position)).id);
		Intent intent = new Intent(adapter.context,DzggDetailActivity.class);
		// The row's state is attached under the key "state", so the detail screen receives the
		// same flag that chose the row's background.
		intent.putExtra("state", ((Notice)adapter.items.get(position)).state);
		HttpUtils.postWithIntent(adapter.context, ApiUrls.noticeByIdUrl, params, intent);
	}

}
