/*
 * Negative-button handler for ContactEditDialog that dismisses it without calling the dialog's
 * callback.
 */
package com.fs.xsgj.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ContactEditDialog dialog;

    CancelClickListener(ContactEditDialog contactEditDialog) {
        this.dialog = contactEditDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
