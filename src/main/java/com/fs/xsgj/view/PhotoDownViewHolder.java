/*
 * Per-cell cache of the ImageView, kept in the view tag by PhotoDownAdapter.
 */
package com.fs.xsgj.view;

import android.widget.ImageView;

class PhotoDownViewHolder {
    final PhotoDownAdapter adapter;
	PhotoDownViewHolder(PhotoDownAdapter adapter) {
		this.adapter=adapter;
	}

	ImageView imageView;
}
