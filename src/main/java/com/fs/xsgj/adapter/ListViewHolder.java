package com.fs.xsgj.adapter;

import android.widget.TextView;

/**
 * Three text views of one ContactAdapter row, plus its adapter.
 */
class ListViewHolder {

    TextView firstView;
    TextView secondView;
    TextView thirdView;

    final ContactAdapter adapter;

    ListViewHolder(ContactAdapter adapter) {
        this.adapter = adapter;
    }
}
