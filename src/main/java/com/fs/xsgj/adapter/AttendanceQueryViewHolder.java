/*
 * Caches the views of one attendance row: a date and a staff label, plus a start and an end time
 * for morning and afternoon, each time with its own status label.
 */
package com.fs.xsgj.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views of AttendanceQueryAdapter, kept in the row's tag.
 */
class AttendanceQueryViewHolder {

	TextView dateView;
	TextView staffView;
	TextView amStartView;
	TextView amStartStatusView;
	TextView amEndView;
	TextView amEndStatusView;
	TextView pmStartView;
	TextView pmStartStatusView;
	TextView pmEndView;
	TextView pmEndStatusView;
	LinearLayout amLayout;
	LinearLayout pmLayout;

	/**
	 * Set once in the constructor, so the holder keeps the same adapter for as long as the row
	 * lives.
	 */
	final AttendanceQueryAdapter adapter;

	AttendanceQueryViewHolder(AttendanceQueryAdapter adapter) {
		this.adapter = adapter;
	}
}
