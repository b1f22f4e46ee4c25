/*
 * Handles taps on MoreFragment's logout list, which has a single row, by asking for confirmation
 * first.
 */
package com.fs.xsgj.menu;

import android.view.View;
import android.widget.AdapterView;

import com.fs.xsgj.view.dialog.ConfirmDialog;

class LogoutClickListener implements AdapterView.OnItemClickListener {
	final MoreFragment owner;

	LogoutClickListener(MoreFragment owner) {
		this.owner=owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			owner.dialog = new ConfirmDialog();
			// The fragment itself is the callback, so confirming reaches MoreFragment.onConfirm
			// and cancelling reaches onCancel.
			owner.dialog.showConfirm(owner.getActivity(), owner, "退出登录", "是否要退出登录？",
					1, 0);
			break;

		default:
			break;
		}

	}

}
