/*
 * On OK, calls the report management dialog's callback with 0 before dismissing, so the staff name
 * and dates are still readable in onConfirm.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class ReportManageQueryOkListener implements View.OnClickListener {

    final ReportManageQueryDialog dialog;

    ReportManageQueryOkListener(ReportManageQueryDialog dialog) {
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
