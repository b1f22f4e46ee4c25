/*
 * Handles a tap on a row of the contact picker. It closes the dialog, reads the tapped item's desc
 * as the name and its url as the number, then calls, texts or adds that contact depending on
 * actionType.
 */
package com.fs.xsgj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.util.AppUtils;

import java.util.List;

/**
 * 功能描述：条目点击事件
 */
class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ContactPickerDialog picker;
    private final Dialog dialog;
    /**
     * Must be the list the adapter shows, so position picks the tapped item; each element must be
     * an ApiResult or the cast throws.
     */
    private final List list;
    private final int actionType;
    private final Context context;

    ContactItemClickListener(ContactPickerDialog picker, Dialog dialog, List list, int actionType, Context context) {
        this.picker = picker;
        this.dialog = dialog;
        this.list = list;
        this.actionType = actionType;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Closed first, so every actionType, including unknown ones, ends with the dialog gone.
        dialog.dismiss();
        String name = ((ApiResult) list.get(position)).getDesc();
        String number = ((ApiResult) list.get(position)).getUrl();
        // 0 calls the number, 1 sends an SMS, and 2 adds the name and number to the contacts. Any
        // other value only closes the dialog.
        switch (actionType) {
            case 0:
                AppUtils.callPhone(context, number);
                break;
            case 1:
                AppUtils.sendSms(context, number);
                break;
            case 2:
                AppUtils.addToContacts(context, name, number);
                break;
            default:
                break;
        }
    }
}
