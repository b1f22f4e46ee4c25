/*
 * On OK, hands 0 to the remind dialog's callback before dismissing, so the date fields stay
 * readable during onConfirm; with no callback it only closes.
 */
package com.fs.xsgj.view.dialog;

import android.view.View;

class RemindQueryOkListener implements View.OnClickListener {

    final RemindQueryDialog dialog;

    RemindQueryOkListener(RemindQueryDialog dialog) {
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
