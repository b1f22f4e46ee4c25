/*
 * Closes the customer-name query dialog on Cancel; no callback method is called, so the caller is
 * not told of the cancel.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class CustomerNameQueryCancelListener implements View.OnClickListener {

    final CustomerNameQueryDialog dialog;

    CustomerNameQueryCancelListener(CustomerNameQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
