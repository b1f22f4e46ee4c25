/*
 * Caches the five text views of one task row, found once at inflation and stored as the row's tag.
 */
package com.fs.xsgj.adapter;

import android.widget.TextView;

class AssignedTaskViewHolder {
	TextView title;
	TextView subtitle01;
	TextView subtitle02;
	TextView subtitle03;
	TextView status;
	final AssignedTaskAdapter adapter;

	AssignedTaskViewHolder(AssignedTaskAdapter adapter) {
		this.adapter = adapter;
	}
}
