/*
 * On OK, calls the customer-name dialog's callback with 0 while the dialog is still open, so the
 * client name and area stay readable, then dismisses it.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class CustomerNameQueryOkListener implements View.OnClickListener {

    final CustomerNameQueryDialog dialog;

    CustomerNameQueryOkListener(CustomerNameQueryDialog dialog) {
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
