/*
 * Upload task: it sends PhotoUploadView's photoFile with a fixed "pic" parameter to the image
 * upload URL and hands the parsed response to the view's handler.
 */
package com.fs.xsgj.view;

import android.os.Message;

import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.ResponseParser;

import java.util.HashMap;

class UploadRunnable implements Runnable {
    final PhotoUploadView uploadView;
    UploadRunnable(PhotoUploadView uploadView,int messageWhat) {
		this.uploadView=uploadView;
        this.messageWhat=messageWhat;
	}

    private final int messageWhat;
    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pic", "pic");


        // photoFile is read when run executes, not when the task is created. messageWhat carries
        // the item index that UploadMessageHandler matches on.
        String response = AppUtils.uploadFile(uploadView.photoFile, params, ApiUrls.imageUploadUrl);
        ResponseParser parser = new ResponseParser(response);

        Message message = uploadView.handler.obtainMessage(messageWhat, parser);
        uploadView.handler.sendMessage(message);

    }
}
