/*
 * Sets the report query dialog's selectedType to "2" once its leave-early radio is checked; when
 * that radio is unchecked, the listener changes nothing.
 */
package com.fs.xsgj.view.dialog;

import android.widget.CompoundButton;

class ReportLeaveEarlyRadioListener implements CompoundButton.OnCheckedChangeListener {

    final ReportQueryDialog dialog;

    ReportLeaveEarlyRadioListener(ReportQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (dialog.leaveEarlyRadio.isChecked()) {
            dialog.selectedType = "2";
        }
    }
}
