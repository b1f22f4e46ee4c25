/*
 * Caches the title, priority and subtitle views of one TaskPriorityAdapter row.
 */
package com.fs.xsgj.adapter;

import android.widget.TextView;

class TaskPriorityViewHolder {

    TextView titleView;
    TextView priorityView;
    TextView subtitleView;

    final TaskPriorityAdapter adapter;

    TaskPriorityViewHolder(TaskPriorityAdapter adapter) {
        this.adapter = adapter;
    }
}
