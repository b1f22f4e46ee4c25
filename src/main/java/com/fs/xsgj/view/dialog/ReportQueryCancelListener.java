/*
 * Closes the report query dialog on Cancel; the callback's onCancel is never called.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class ReportQueryCancelListener implements View.OnClickListener {

    final ReportQueryDialog dialog;

    ReportQueryCancelListener(ReportQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
