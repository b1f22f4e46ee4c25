/*
 * Cancel handler for an action sheet dialog: it closes the dialog, then tells the optional
 * ActionSheetListener that the sheet was dismissed.
 */
package com.fs.xsgj.view;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final ActionSheetListener listener;

    DialogCancelClickListener(Dialog dialog, ActionSheetListener listener) {
        this.dialog = dialog;
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // A null listener is allowed, and then only the dialog closes.
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
