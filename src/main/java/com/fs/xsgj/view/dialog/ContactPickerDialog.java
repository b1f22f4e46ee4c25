package com.fs.xsgj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.adapter.ContactAdapter;

import java.util.List;

/**
 * 功能描述：查联系人方式对话框
 */
public class ContactPickerDialog {

    /**
     * Constructing this object shows the dialog immediately. Items in list must be ApiResult
     * because the click listener casts them, and actionType selects call, SMS or add to contacts.
     */
    public ContactPickerDialog(Context context, List list, int actionType) {

        /*1.设置布局*/
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_for_listview);
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        title.setText("请选择联系人");

        /*2.设置列表*/
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        ContactAdapter adapter = new ContactAdapter(context, list);
        listView.setAdapter(adapter);
        dialog.show();

        /*3.设置点击事件*/
        listView.setOnItemClickListener(new ContactItemClickListener(this, dialog, list, actionType, context));
    }
}
