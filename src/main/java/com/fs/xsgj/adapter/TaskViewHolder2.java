package com.fs.xsgj.adapter;

import android.widget.TextView;

/**
 * Holds the row views, looked up once at inflation and kept in the row's tag.
 */
class TaskViewHolder2 {
	TextView title;
	TextView subtitle01;
	TextView subtitle02;
	TextView subtitle03;
	TextView status;
	final TaskAdapter2 adapter;

	TaskViewHolder2(TaskAdapter2 adapter) {
		this.adapter = adapter;
	}
}
