/*
 * Copies each TimePicker change into DateTimePicker's hour and minute and rebuilds timeText as
 * zero-padded HH:mm. For example, 7 and 5 give "07:05". It then recomposes dateTimeText, using
 * today's date when no date has been picked in the dialog.
 */
package com.fs.xsgj.view;

import android.text.TextUtils;
import android.widget.TimePicker;

class TimeChangedListener implements TimePicker.OnTimeChangedListener {
    final DateTimePicker owner;

    TimeChangedListener(DateTimePicker owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        owner.hour = hourOfDay;
        owner.minute = minute;
        String hourText = hourOfDay <= 9 ? "0" + String.valueOf(hourOfDay)
                : String.valueOf(hourOfDay);
        String minuteText = minute <= 9 ? "0" + String.valueOf(minute) : String
                .valueOf(minute);
        owner.timeText = hourText + ":" + minuteText;
        // dateText stays empty until the date picker reports a change, so a time-only edit is
        // paired with the current date.
        if (TextUtils.isEmpty(owner.dateText)) {
            owner.dateTimeText = owner.currentDate() + " " + owner.timeText;
        } else {
            owner.dateTimeText = owner.dateText + " " + owner.timeText;
        }
    }
}
