package com.fs.xsgj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Title, side text and new-version icon of one row.
 */
class MoreListViewHolder {

    TextView titleView;
    TextView otherView;
    ImageView newIcon;

    final MoreListAdapter adapter;

    MoreListViewHolder(MoreListAdapter adapter) {
        this.adapter = adapter;
    }
}
