/*
 * Caches the image, title and three subtitle views of one StaffDailyAdapter row, kept as the row's
 * tag.
 */
package com.fs.xsgj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class StaffDailyViewHolder {
	ImageView image;
	TextView title;
	TextView subtitle01;
	TextView subtitle02;
	TextView subtitle03;
	final StaffDailyAdapter adapter;
	StaffDailyViewHolder(StaffDailyAdapter adapter) {
		this.adapter = adapter;
	}
	
}
