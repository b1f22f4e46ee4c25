/*
 * Grid tap handler for PhotoUploadView. The add cell starts a photo capture or opens a choice
 * sheet; a photo cell either opens the gallery or restarts its upload.
 */
package com.fs.xsgj.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.fs.xsgj.activity.gallery.GalleryActivity;

class UploadItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoUploadView uploadView;
     UploadItemClickListener(PhotoUploadView uploadView,boolean showPickMenu) {
		this.uploadView=uploadView;
        this.showPickMenu =showPickMenu;
	}

    private  final boolean showPickMenu;
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {


        // The add cell is at photoList.size(). showPickMenu chooses between a two-option action
        // sheet, whose choice goes to uploadView, and taking a photo directly.
        if (position == uploadView.photoList.size()) {
            if (showPickMenu) {
                ActionSheet.show(uploadView.context, new String[]{"拍照", "从相册中取"}, uploadView);
            } else {
                uploadView.takePhoto();

            }
        } else {
            // A non-empty note means the upload succeeded, because UploadMessageHandler stores the
            // returned image id there, so the gallery opens with all paths and the tapped
            // position. An empty note shows a progress label and starts the upload again.
            if (!TextUtils.isEmpty(uploadView.photoList.get(position).getNote())) {
                Intent intent = new Intent(uploadView.context, GalleryActivity.class);

                intent.putExtra("imagePaths", uploadView.toPathArray(uploadView.photoList));// 图片path路径
                intent.putExtra("imagePosition", position);//图片位置

                uploadView.context.startActivity(intent);
            } else {
                uploadView.photoList.get(position).setFileName("正在上传...");
                uploadView.photoAdapter.notifyDataSetChanged();

                uploadView.uploadFile(uploadView.photoList.get(position).getName(), uploadView.photoList.get(position).getIndex());
            }
        }


    }

}
