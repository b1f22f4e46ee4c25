/*
 * Caches the icon, count badge and label views of one grid cell for GridMenuAdapter.
 */
package com.fs.xsgj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GridMenuViewHolder {


    ImageView icon;
    TextView countView;
    TextView label;

    final GridMenuAdapter adapter;

    GridMenuViewHolder(GridMenuAdapter adapter) {
        this.adapter = adapter;
    }
}
