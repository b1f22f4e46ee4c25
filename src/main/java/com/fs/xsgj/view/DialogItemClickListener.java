/*
 * Item handler for an action sheet list: it closes the dialog, then passes the tapped row's
 * position to the optional ActionSheetListener.
 */
package com.fs.xsgj.view;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {
    private final Dialog dialog;
    private final ActionSheetListener listener;

    DialogItemClickListener(Dialog dialog, ActionSheetListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        // The dialog is dismissed before the listener acts on the choice. With a null listener a
        // tap only closes the dialog.
        dialog.dismiss();
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

}
