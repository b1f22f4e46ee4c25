package com.fs.xsgj.view.dialog;

import android.widget.CompoundButton;

class AttendanceRadioOneListener implements CompoundButton.OnCheckedChangeListener {

    final AttendanceQueryDialog dialog;

    AttendanceRadioOneListener(AttendanceQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires on both check and uncheck; only a checked rb3 writes, so unchecking keeps the last
        // value.
        if (dialog.typeRadioOne.isChecked()) {
            dialog.selectedType = "1";
        }

    }
}
