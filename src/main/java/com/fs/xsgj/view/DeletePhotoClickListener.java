/*
 * Removes the photo at a fixed grid position from the upload view's shared list and redraws the
 * grid.
 */
package com.fs.xsgj.view;

import android.view.View;

class DeletePhotoClickListener implements View.OnClickListener {
    final UploadGridAdapter adapter;

    private final int position;
    DeletePhotoClickListener(UploadGridAdapter adapter, int position) {
		this.adapter=adapter;
        this.position=position;
	}
    @Override
    public void onClick(View v) {

        // position was captured when the cell was bound, so it refers to the list as it was at
        // that time.
        adapter.uploadView.photoList.remove(position);
        adapter.notifyDataSetChanged();
    }
}
