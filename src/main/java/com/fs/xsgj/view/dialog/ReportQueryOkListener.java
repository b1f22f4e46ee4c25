/*
 * On OK, calls the report query callback with 0 and then dismisses, so selectedType and the dates
 * can be read while onConfirm runs.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class ReportQueryOkListener implements View.OnClickListener {

    final ReportQueryDialog dialog;

    ReportQueryOkListener(ReportQueryDialog dialog) {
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
