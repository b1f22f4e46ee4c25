/*
 * Handles the version rows in MoreFragment. Position 0 posts a version check whose reply returns
 * to the fragment, 1 opens feedback and 2 opens the about screen.
 */
package com.fs.xsgj.menu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fs.xsgj.activity.more.AboutActivity;
import com.fs.xsgj.activity.more.FeedBackActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;

class VersionClickListener implements AdapterView.OnItemClickListener {
	final MoreFragment owner;
	
	VersionClickListener(MoreFragment owner){
		this.owner=owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// onResponseSuccess reads the reply's version, url and content fields to decide
			// whether to offer the update dialog.
			com.loopj.android.http.RequestParams para = new com.fs.xsgj.http.RequestParams(owner.getActivity())
					.buildTypes();
			// The fragment is the callback with type 1. The reply arrives in onResponseSuccess or
			// onResponseFailure, and both rebuild the lists.
			HttpUtils.postWithDialogCallback(owner.getActivity(), ApiUrls.apkMessageUrl, para, owner, 1,
					true);
			break;
		case 1:
			owner.startActivity(new Intent(owner.getSherlockActivity(), FeedBackActivity.class));
			break;
		case 2:
			owner.startActivity(new Intent(owner.getSherlockActivity(), AboutActivity.class));
			break;

		default:
			break;
		}

	}

}
