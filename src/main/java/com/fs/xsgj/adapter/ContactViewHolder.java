/*
 * Package-private holder for the name, phone and post TextViews of one row, plus the
 * ContactAdapter it was created for.
 */
package com.fs.xsgj.adapter;

import android.widget.TextView;

class ContactViewHolder {

    TextView nameView;
    TextView phoneView;
    TextView postView;

    final ContactAdapter adapter;

    ContactViewHolder(ContactAdapter adapter) {
        this.adapter = adapter;
    }
}
