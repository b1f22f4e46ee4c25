/*
 * Closes the photo query dialog on Cancel and leaves the QueryCallback uncalled.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class PhotoQueryCancelListener implements View.OnClickListener {

    final PhotoQueryDialog dialog;

    PhotoQueryCancelListener(PhotoQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
