/*
 * Caches the image, title and two subtitle views of one InfoSubtitleAdapter row, so reuse needs no
 * lookup.
 */
package com.fs.xsgj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class InfoSubtitleViewHolder {
	ImageView image;
	TextView title;
	TextView subtitle01;
	TextView subtitle02;
	final InfoSubtitleAdapter adapter;

	InfoSubtitleViewHolder(InfoSubtitleAdapter adapter) {
		this.adapter = adapter;
	}
}
