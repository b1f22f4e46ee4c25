/*
 * On OK, dismisses the confirm dialog, then calls onConfirm with the confirmValue given to
 * showConfirm if a callback exists.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class ConfirmOkListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    ConfirmOkListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onConfirm(dialog.confirmValue);
        }
    }
}
