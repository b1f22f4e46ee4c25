/*
 * On OK, passes 0 to the customer query callback before dismissing, so the caller can read the
 * three inputs before the dialog closes; with no callback it just closes.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class CustomerQueryOkListener implements View.OnClickListener {

    final CustomerQueryDialog dialog;

    CustomerQueryOkListener(CustomerQueryDialog dialog) {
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
