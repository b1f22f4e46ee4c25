package com.fs.xsgj.view.dialog;

import android.widget.CompoundButton;

class ReportRadioTwoListener implements CompoundButton.OnCheckedChangeListener {

    final ReportQueryDialog dialog;

    ReportRadioTwoListener(ReportQueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking rb2 sets "2"; being unchecked writes nothing, since the rb1 listener sets "1"
        // in that case.
        if (dialog.typeRadioTwo.isChecked()) {
            dialog.selectedType = "2";
        }
    }
}
