/*
 * Sets the attendance dialog's selectedType to "2" when its leave-early radio is checked, and
 * leaves it unchanged when that radio is unchecked.
 */
package com.fs.xsgj.view.dialog;

import android.widget.CompoundButton;

class AttendanceLeaveEarlyRadioListener implements CompoundButton.OnCheckedChangeListener {

    final AttendanceQueryDialog dialog;

    AttendanceLeaveEarlyRadioListener(AttendanceQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (dialog.leaveEarlyRadio.isChecked()) {
            dialog.selectedType = "2";
        }
    }
}
