/*
 * Groups the action button and four text views of one list row built by ClientSelectAdapter,
 * keeping that adapter as owner.
 */
package com.fs.xsgj.activity.khbf;

import android.widget.Button;
import android.widget.TextView;

class ClientViewHolder {
    final ClientSelectAdapter owner;
    Button actionButton;
    TextView timeView;
    TextView stateView;
    TextView titleView;
    TextView distanceView;

    ClientViewHolder(ClientSelectAdapter adapter) {
        owner = adapter;
    }
}
