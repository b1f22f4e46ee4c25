/*
 * Sets the report query dialog's selectedType to "1" when its late radio is checked.
 */
package com.fs.xsgj.view.dialog;

import android.widget.CompoundButton;

class ReportLateRadioListener implements CompoundButton.OnCheckedChangeListener {

    final ReportQueryDialog dialog;

    ReportLateRadioListener(ReportQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uses the radio's own state rather than isChecked, so an uncheck leaves selectedType
        // untouched.
        if (dialog.lateRadio.isChecked()) {
            dialog.selectedType = "1";
        }

    }
}
