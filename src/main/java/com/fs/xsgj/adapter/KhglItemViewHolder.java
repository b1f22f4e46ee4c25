/*
 * Package-private holder for the title, subtitle, status and time TextViews and the action button
 * of one KhglAdapter row.
 */
package com.fs.xsgj.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class KhglItemViewHolder {

    TextView titleView;
    TextView subtitleView;
    TextView statusView;
    TextView timeView;
    ImageButton actionButton;

    final KhglAdapter adapter;

    KhglItemViewHolder(KhglAdapter adapter) {
        this.adapter = adapter;
    }
}
