package com.fs.xsgj.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Passed with each bind in PhotoDownAdapter; none of these overrides change the view.
 */
class PhotoDownImageListener extends com.c.a.b.f.c {
    final PhotoDownAdapter adapter;
	PhotoDownImageListener(PhotoDownAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {

	}

	@Override
	public void a(String imageUri, View view, com.c.a.b.a.b failReason) {
	}

	@Override
	public void a(String imageUri, View view) {

	}

}
