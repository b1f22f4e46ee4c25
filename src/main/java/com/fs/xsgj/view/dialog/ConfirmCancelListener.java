/*
 * On Cancel, dismisses the confirm dialog first, then passes its cancelValue to the callback's
 * onCancel if a callback was given.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    ConfirmCancelListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onCancel(dialog.cancelValue);
        }
    }
}
