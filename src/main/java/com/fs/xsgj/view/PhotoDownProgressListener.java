/*
 * Progress callback passed to each image load by PhotoDownAdapter; it receives byte counts but
 * does nothing with them.
 */
package com.fs.xsgj.view;

import android.view.View;

class PhotoDownProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
    final PhotoDownAdapter adapter;
	PhotoDownProgressListener(PhotoDownAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {

	}

}
