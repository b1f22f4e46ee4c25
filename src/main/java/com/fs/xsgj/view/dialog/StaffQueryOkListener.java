/*
 * On OK, passes 0 to the staff dialog's callback before dismissing, so the three text fields are
 * still readable inside onConfirm.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class StaffQueryOkListener implements View.OnClickListener {

    final StaffQueryDialog dialog;

    StaffQueryOkListener(StaffQueryDialog dialog) {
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
