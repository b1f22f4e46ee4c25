/*
 * Copies each DatePicker change into DateTimePicker's year, month and day. It also rebuilds
 * dateText and the combined dateTimeText that confirm writes to the text view.
 */
package com.fs.xsgj.view;

import android.text.TextUtils;
import android.widget.DatePicker;

class DateChangedListener implements DatePicker.OnDateChangedListener {
    final DateTimePicker owner;

    DateChangedListener(DateTimePicker owner) {
        this.owner = owner;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        owner.year = year;
        owner.month = monthOfYear;
        owner.day = dayOfMonth;
        String yearText = String.valueOf(year);
        // monthOfYear is zero-based, so values up to 8 are months 1 to 9 and get a leading zero.
        // For example, 8 becomes "09" and 9 becomes "10".
        String monthText = monthOfYear <= 8 ? "0"
                + String.valueOf(monthOfYear + 1) : String
                .valueOf(monthOfYear + 1);
        String dayText = dayOfMonth <= 9 ? "0" + String.valueOf(dayOfMonth)
                : String.valueOf(dayOfMonth);

        owner.dateText = yearText + "-" + monthText + "-" + dayText;
        // If the time was never changed in the dialog, timeText is empty, so the current clock
        // time in HH:mm is used instead.
        if (TextUtils.isEmpty(owner.timeText)) {
            owner.dateTimeText = owner.dateText + " " + owner.currentTime();
        } else {
            owner.dateTimeText = owner.dateText + " " + owner.timeText;
        }
    }
}
