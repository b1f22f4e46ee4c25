/*
 * On OK, calls the photo dialog's callback with the fixed value 0 first and dismisses afterwards,
 * so the date range is still readable in onConfirm.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class PhotoQueryOkListener implements View.OnClickListener {

    final PhotoQueryDialog dialog;

    PhotoQueryOkListener(PhotoQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onConfirm(0);
        }
        dialog.dismiss();
    }
}
