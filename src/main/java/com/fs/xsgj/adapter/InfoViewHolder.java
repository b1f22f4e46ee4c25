/*
 * Holds the four views that InfoAdapter finds once per inflated row and stores as the row's tag.
 */
package com.fs.xsgj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class InfoViewHolder {
	ImageView image;
	TextView title;
	TextView subtitle01;
	TextView subtitle02;
	final InfoAdapter adapter;

	InfoViewHolder(InfoAdapter adapter) {
		this.adapter = adapter;
	}
}
