/*
 * Dismisses the remind query dialog on Cancel without notifying the callback.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class RemindQueryCancelListener implements View.OnClickListener {

    final RemindQueryDialog dialog;

    RemindQueryCancelListener(RemindQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
