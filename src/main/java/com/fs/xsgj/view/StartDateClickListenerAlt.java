package com.fs.xsgj.view;

import android.view.View;

/**
 * Opens the shared date dialog in start mode (0).
 */
class StartDateClickListenerAlt implements View.OnClickListener {
    final DateRangePicker owner;

    StartDateClickListenerAlt(DateRangePicker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mode = 0;
        owner.pickerDialog.show();
    }
}
