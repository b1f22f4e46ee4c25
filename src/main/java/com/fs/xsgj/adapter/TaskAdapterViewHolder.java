/*
 * Holds the title, priority and subtitle TextViews of one TaskAdapter row.
 */
package com.fs.xsgj.adapter;

import android.widget.TextView;

class TaskAdapterViewHolder {

    TextView titleView;
    TextView priorityView;
    TextView subtitleView;

    final TaskAdapter adapter;

    TaskAdapterViewHolder(TaskAdapter adapter) {
        this.adapter = adapter;
    }
}
