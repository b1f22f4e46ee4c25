/*
 * Editable list of client contacts. Tapping add opens a ContactEditDialog, and confirming it with
 * a non-empty name and phone appends a ContactItemView to both the layout and the contacts list;
 * delete-all clears both. getContacts and addContacts convert between those views and ApiResult
 * records, storing person, phone and post in desc, url and title. Confirmation arrives by two
 * paths, the click on btn_sure and QueryCallback.onConfirm, and both validate and add in the same
 * way.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.dialog.QueryCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: ClientContactSelectView
 */
public class ClientContactSelectView extends LinearLayout implements View.OnClickListener, QueryCallback {

    /**
     * Raw list of ContactItemView instances, kept in step with contactLayout's children;
     * getContacts casts it back to that type.
     */
    List contacts = new ArrayList();
    TextView deleteAllView;
    LinearLayout contactLayout;
    /**
     * Assigned on each add tap; both confirm paths read it, so they expect an add tap to have come
     * first.
     */
    private ContactEditDialog dialog;

    private Context context;
    public ClientContactSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_client_contact_add_view, this, true);

        contactLayout = (LinearLayout)findViewById(R.id.llay_client_contact);
        TextView addView = (TextView) findViewById(R.id.tv_add);
        addView.setOnClickListener(this);

        deleteAllView = (TextView)findViewById(R.id.tv_all_delete);
        deleteAllView.setOnClickListener(this);
    }

    public List getContacts(){
        // Builds new ApiResult objects on every call, in display order, using the same
        // desc/url/title mapping that addContacts reads.
        List<ApiResult> resultList = new ArrayList<>();
        for(ContactItemView contactItemView : (List<ContactItemView>) contacts){
            ApiResult contactResult = new ApiResult();
            contactResult.setDesc(contactItemView.getPerson());
            contactResult.setUrl(contactItemView.getPhone());
            contactResult.setTitle(contactItemView.getPost());

            resultList.add(contactResult);
        }
        return resultList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add:
                contactLayout.setVisibility(View.VISIBLE);
                // The layout is made visible before the dialog opens, and this view is passed both
                // as the dialog's owner and as its callback.
                dialog = new ContactEditDialog(this);
                dialog.showAdd((FragmentActivity) context, this, "添加客户联系人");

                break;
            case R.id.tv_all_delete:
                contactLayout.removeAllViews();
                contacts.clear();
                deleteAllView.setVisibility(View.GONE);
                break;
            case R.id.btn_sure:
                final String name = dialog.getName();
                final String phone = dialog.getPhone();
                // Name is checked before phone, so an entry missing both gets only the name
                // prompt; the dialog stays open until both are filled.
                if (!TextUtils.isEmpty(name)) {

                    if (!TextUtils.isEmpty(phone)) {

                        dialog.dismiss();

                        final ContactItemView itemView = new ContactItemView(this, context, name, phone, dialog.getPost());
                        contactLayout.addView(itemView);
                        contacts.add(itemView);
                        deleteAllView.setVisibility(View.VISIBLE);
                    } else {
                        ToastHelper.getInstance().showAlertToast(context, "请输入电话");
                    }
                } else {
                    ToastHelper.getInstance().showAlertToast(context, "请输入姓名");
                }
                break;
        }
    }

    @Override
    public void onConfirm(int flag) {
        // Only flag 0 is handled; any other flag, and every cancel, leaves the list unchanged.
        if (flag == 0) {
            final String name = dialog.getName();
            final String phone = dialog.getPhone();
            if (!TextUtils.isEmpty(name)) {

                if (!TextUtils.isEmpty(phone)) {

                    dialog.dismiss();

                    final ContactItemView itemView = new ContactItemView(this, context, name, phone, dialog.getPost());
                    contactLayout.addView(itemView);
                    contacts.add(itemView);
                    deleteAllView.setVisibility(View.VISIBLE);
                } else {
                    ToastHelper.getInstance().showAlertToast(context, "请输入电话");
                }
            } else {
                ToastHelper.getInstance().showAlertToast(context, "请输入姓名");
            }
        }
    }

    @Override
    public void onCancel(int flag) {

    }

    public void addContacts(List contacts){
        contactLayout.setVisibility(VISIBLE);
        // The delete-all label appears only for a non-empty list, but the layout is shown even for
        // an empty one. New items are appended after any existing ones.
        if(contacts.size()>0){
            deleteAllView.setVisibility(VISIBLE);
        }
        for(ApiResult contactResult : (List<ApiResult>) contacts){
            ContactItemView itemView = new ContactItemView(this, context, contactResult.getDesc(), contactResult.getUrl(), contactResult.getTitle());
            contactLayout.addView(itemView);
            this.contacts.add(itemView);
        }
    }
}
