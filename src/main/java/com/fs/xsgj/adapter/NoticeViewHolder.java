/*
 * Caches the five views of one summary row, found once when NoticeAdapter inflates it and kept in
 * the row's tag.
 */
package com.fs.xsgj.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

class NoticeViewHolder {
	TextView titleView;
	TextView subtitleView;
	TextView countView;
	TextView typeView;
	FrameLayout frameLayout;
	final NoticeAdapter adapter;

	 NoticeViewHolder(NoticeAdapter adapter) {
		this.adapter = adapter;
	}
}
