/*
 * Positive-button handler that passes mode 0 to the dialog's callback. It does not dismiss the
 * dialog itself, and it does nothing when no callback is set.
 */
package com.fs.xsgj.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ContactEditDialog dialog;

    ConfirmClickListener(ContactEditDialog contactEditDialog) {
        this.dialog = contactEditDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onConfirm(0);
        }
    }
}
