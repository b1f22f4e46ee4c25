/*
 * Caches the title and icon views of one menu row, kept in the row's tag by MenuAdapter.
 */
package com.fs.xsgj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuViewHolder {
	TextView titleView;
	ImageView iconView;
	final MenuAdapter adapter;

	MenuViewHolder(MenuAdapter adapter) {
		this.adapter = adapter;
	}
}
