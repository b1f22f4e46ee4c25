/*
 * Per-cell cache of the image, delete button and status text views that UploadGridAdapter keeps in
 * each cell's tag.
 */
package com.fs.xsgj.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class UploadViewHolder {

    ImageView imageView;
    Button deleteButton;
    TextView stateText;
    final UploadGridAdapter adapter;
	UploadViewHolder(UploadGridAdapter adapter) {
		this.adapter=adapter;
	}

}
