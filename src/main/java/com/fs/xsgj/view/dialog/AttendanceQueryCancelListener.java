/*
 * Closes the attendance query dialog on Cancel without calling the caller's QueryCallback, so
 * onCancel is never reached from here.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class AttendanceQueryCancelListener implements View.OnClickListener {

    final AttendanceQueryDialog dialog;

    AttendanceQueryCancelListener(AttendanceQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
