/*
 * Opens the owner's date-time dialog on every tap of its text view.
 */
package com.fs.xsgj.view;

import android.view.View;

class DateTimeClickListener implements View.OnClickListener {
    final DateTimePicker owner;

    DateTimeClickListener(DateTimePicker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showDialog();
    }
}
