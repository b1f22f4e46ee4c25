/*
 * Handler that makes ImageIndicatorView redraw whenever any message arrives; the message content
 * is ignored and a null view is skipped.
 */
package com.fs.xsgj.view;

import android.os.Handler;
import android.os.Message;

class ImageIndicatorHandler extends Handler{
	 private ImageIndicatorView indicatorView;

     public ImageIndicatorHandler(ImageIndicatorView view){
         
         indicatorView = view;
     }

     @Override
     public void handleMessage(Message msg) {

         super.handleMessage(msg);
         if(indicatorView != null) indicatorView.refreshView();
     }
}
