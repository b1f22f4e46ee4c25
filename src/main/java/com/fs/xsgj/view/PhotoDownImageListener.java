/*
 * Image-loading callback for PhotoDownAdapter. All three overrides are empty, so start, completion
 * and failure leave the cell as the loader and its display options set it.
 */
package com.fs.xsgj.view;

import android.graphics.Bitmap;
import android.view.View;

class PhotoDownImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final PhotoDownAdapter adapter;
	PhotoDownImageListener(PhotoDownAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

}
