/*
 * Caches the title, time and icon views of one reminder row for RemindAdapter.
 */
package com.fs.xsgj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RemindViewHolder {

    TextView titleView;
    TextView timeView;
    ImageView icon;

    final RemindAdapter adapter;

    RemindViewHolder(RemindAdapter adapter) {
        this.adapter = adapter;
    }
}
