/*
 * Caches one action-sheet row's title view, kept as that row's tag.
 */
package com.fs.xsgj.view;

import android.widget.TextView;

class ActionSheetViewHolder {
	TextView titleView;
	final ActionSheetAdapter adapter;

	ActionSheetViewHolder(ActionSheetAdapter adapter) {
		this.adapter = adapter;
	}
}
