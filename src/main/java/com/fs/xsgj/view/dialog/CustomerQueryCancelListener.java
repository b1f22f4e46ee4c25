/*
 * Dismisses the customer query dialog on Cancel without calling any QueryCallback method.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class CustomerQueryCancelListener implements View.OnClickListener {

    final CustomerQueryDialog dialog;

    CustomerQueryCancelListener(CustomerQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
