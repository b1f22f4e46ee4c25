/*
 * Keeps the three text views and three image views of one bulletin row, looked up once at
 * inflation and stored as the row's tag.
 */
package com.fs.xsgj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BulletinViewHolder {
	TextView titleView;
	TextView typeView;
	TextView dateView;
	ImageView topIcon;
	ImageView newIcon;
	ImageView imageView;
	final BulletinAdapter adapter;

	BulletinViewHolder(BulletinAdapter adapter) {
		this.adapter = adapter;
	}
}
