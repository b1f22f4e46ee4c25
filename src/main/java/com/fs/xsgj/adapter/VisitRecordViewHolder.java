package com.fs.xsgj.adapter;

import android.widget.TextView;

/**
 * Caches one visit row's views, which are reused through the row's tag.
 */
class VisitRecordViewHolder {
	TextView title;
	TextView subtitle01;
	TextView subtitle02;
	TextView time;
	final VisitRecordAdapter adapter;

	VisitRecordViewHolder(VisitRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
