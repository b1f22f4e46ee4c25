/*
 * Receives upload results through the handler and updates the matching photo item in
 * PhotoUploadView. UploadRunnable posts a message whose what field is the item index and whose obj
 * is a ResponseParser.
 */
package com.fs.xsgj.view;

import android.os.Handler;
import android.os.Message;

import com.fs.xsgj.model.ImageItem;
import com.fs.xsgj.util.ResponseParser;

class UploadMessageHandler extends Handler {
    final PhotoUploadView uploadView;
     UploadMessageHandler(PhotoUploadView uploadView) {
		this.uploadView=uploadView;
	}
    @Override
    public void handleMessage(Message msg) {

        // msg.what carries the index of the uploaded item
        for (ImageItem item : uploadView.photoList) {
            // Only the first item with that index is updated, and then the grid is redrawn. On
            // success the returned imgId goes into the note, which UploadItemClickListener later
            // reads to choose between viewing and retrying. On failure the note is cleared.
            if (item.getIndex() == msg.what) {
                ResponseParser parser = (ResponseParser) msg.obj;
                if (parser.isSuccess()) {
                    item.setNote(parser.getString("imgId"));
                    item.setCount(1);
                    item.setChecked(true);
                    item.setFileName("上传成功");

                } else {
                    item.setNote("");
                    item.setCount(1);
                    item.setChecked(false);
                    item.setFileName("上传失败");
                }
                uploadView.photoAdapter.notifyDataSetInvalidated();
                break;
            }
        }

    }
}
