/*
 * Sends a tap on a summary row to the full list for its kind. State "1" opens DzggQueryActivity,
 * "3" opens DbrwQueryActivity, and any other value, null included, opens RemindQueryActivity.
 */
package com.fs.xsgj.adapter;

import android.content.Intent;
import android.view.View;

import com.fs.xsgj.activity.dzgg.DzggQueryActivity;
import com.fs.xsgj.activity.dzgg.RemindQueryActivity;
import com.fs.xsgj.activity.rwjb.dbrw.DbrwQueryActivity;
import com.fs.xsgj.model.Notice;

class NoticeClickListener implements View.OnClickListener {

	private final int position;
	final NoticeAdapter adapter;

	NoticeClickListener(NoticeAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// These branches use the same state codes as NoticeAdapter.getView, which keeps a row's
		// label and its destination matched.
		if ("1".equals(((Notice)adapter.items.get(position)).state)) {
			Intent i =new Intent(adapter.context,DzggQueryActivity.class);
			adapter.context.startActivity(i);
		}else if ("3".equals(((Notice)adapter.items.get(position)).state)) {
			Intent i =new Intent(adapter.context,DbrwQueryActivity.class);
			adapter.context.startActivity(i);
		}else {
			Intent i =new Intent(adapter.context,RemindQueryActivity.class);
			adapter.context.startActivity(i);
		}
	}

}
