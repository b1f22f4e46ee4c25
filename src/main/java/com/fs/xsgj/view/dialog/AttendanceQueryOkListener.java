/*
 * On OK, calls the attendance dialog's callback with 0 before dismissing, so the dialog's fields
 * can still be read inside onConfirm; with no callback it only closes.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class AttendanceQueryOkListener implements View.OnClickListener {

    final AttendanceQueryDialog dialog;

    AttendanceQueryOkListener(AttendanceQueryDialog dialog) {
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
