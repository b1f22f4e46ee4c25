/*
 * Allows end-date selection only once the start view shows text. It switches the shared picker to
 * end mode so onDateSet validates the pick against the start.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class EndDateClickListener implements View.OnClickListener {
    final DateRangePicker owner;
    private final Context context;

    EndDateClickListener(DateRangePicker owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // startText is refreshed from the view first, so text placed in the start view by other
        // code also unlocks the end picker.
        owner.startText = owner.startView.getText().toString();
        if (!TextUtils.isEmpty(owner.startText)) {
            owner.mode = 1;
            owner.pickerDialog.show();
        } else {
            Toast.makeText(context, "请先选择开始时间", Toast.LENGTH_SHORT).show();
        }
    }
}
