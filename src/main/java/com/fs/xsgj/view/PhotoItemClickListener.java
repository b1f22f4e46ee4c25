/*
 * Opens GalleryActivity for a tapped grid cell, passing every image URL and the tapped index.
 */
package com.fs.xsgj.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fs.xsgj.activity.gallery.GalleryActivity;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	final PhotoDownView owner;
	private final String imagePaths;
	
	PhotoItemClickListener(PhotoDownView owner ,String path){
		this.owner = owner;
		this.imagePaths = path;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(owner.context,GalleryActivity.class);
    	// Rebuilt from the raw path with the owner's URL rule, so positions match the adapter's
    	// items.
    	intent.putExtra("imagePaths",owner.buildImageUrls(imagePaths));
    	intent.putExtra("imagePosition",position);
    	owner.context.startActivity(intent);
	}
}
