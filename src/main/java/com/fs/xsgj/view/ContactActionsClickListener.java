/*
 * Opens a three-entry action sheet with the contact row as listener. Positions 0, 1 and 2 reach
 * ContactShowView.onItemSelected as call, text message and add to contacts.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.view.View;

class ContactActionsClickListener implements View.OnClickListener {
    final ContactShowView owner;
    private final Context context;

    ContactActionsClickListener(ContactShowView contactShowView,
            Context context) {
        this.owner = contactShowView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ActionSheet.show(context, new String[] { "拨打手机", "发送短信", "添加到通讯录" },
                owner);
    }
}
