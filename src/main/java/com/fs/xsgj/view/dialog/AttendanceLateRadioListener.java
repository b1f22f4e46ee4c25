/*
 * Records the late filter in the attendance query dialog whenever its late radio becomes checked.
 */
package com.fs.xsgj.view.dialog;

import android.widget.CompoundButton;

class AttendanceLateRadioListener implements CompoundButton.OnCheckedChangeListener {

    final AttendanceQueryDialog dialog;

    AttendanceLateRadioListener(AttendanceQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the radio itself and ignores isChecked, so when the radio is unchecked,
        // selectedType keeps its last value.
        if (dialog.lateRadio.isChecked()) {
            dialog.selectedType = "1";
        }

    }
}
