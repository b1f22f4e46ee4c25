/*
 * Dismisses the staff query dialog on Cancel without calling the callback.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class StaffQueryCancelListener implements View.OnClickListener {

    final StaffQueryDialog dialog;

    StaffQueryCancelListener(StaffQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
