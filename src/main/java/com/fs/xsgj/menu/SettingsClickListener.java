/*
 * Handles the account rows in MoreFragment. Position 0 requests the current user's details
 * together with the profile screen intent, 1 opens the password screen for a result, and 2 runs a
 * database update behind a progress dialog.
 */
package com.fs.xsgj.menu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fs.xsgj.activity.more.PersonInfoActivity;
import com.fs.xsgj.activity.more.UpdatePwdActivity;
import com.fs.xsgj.dao.DbUpdater;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;

class SettingsClickListener implements AdapterView.OnItemClickListener {
	final MoreFragment owner;
	
	SettingsClickListener(MoreFragment owner){
		this.owner=owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			
			Intent intent = new Intent(owner.getSherlockActivity(),
					PersonInfoActivity.class);
			// The profile intent is not started here; it goes to HttpUtils.postWithIntent along
			// with the user-only request.
			com.loopj.android.http.RequestParams para = new com.fs.xsgj.http.RequestParams(owner.getSherlockActivity())
					.buildUserOnly();
			HttpUtils.postWithIntent(owner.getSherlockActivity(), ApiUrls.operatorByUidUrl, para,
					intent);
			break;
		case 1:
			Intent updateIntent = new Intent(owner.getSherlockActivity(),
					UpdatePwdActivity.class);
			// Started from the fragment, so the result returns to the fragment with request code
			// 1.
			owner.startActivityForResult(updateIntent, 1);
			break;
		case 2:
			new DbUpdater(owner.getSherlockActivity())
			.startUpdate(HttpUtils.createDialog(owner.getSherlockActivity(), true));
			break;

		default:
			break;
		}

	}

}
