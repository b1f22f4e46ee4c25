/*
 * Read-only contact row showing name, phone and post. Tapping it opens an action sheet through
 * ContactActionsClickListener, with this row as the sheet's listener. The chosen position selects
 * an AppUtils action, using the name and phone kept from the constructor.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.util.AppUtils;

public class ContactShowView extends LinearLayout implements ActionSheetListener{
	private Context context;
	private String name;
	private String phone;

	public ContactShowView(Context context,android.support.v4.app.FragmentManager supportFragmentManager,String name,String phone,String post) {
		super(context);
		this.context=context;
		this.name = name;
		this.phone = phone;
		LayoutInflater.from(context).inflate(
				R.layout.custom_client_contact_show_view, this, true);
		TextView personview = (TextView) this
				.findViewById(R.id.tv_contact_person);
		TextView phoneview = (TextView) this
				.findViewById(R.id.tv_contact_phone);
		TextView postview = (TextView) this.findViewById(R.id.tv_contact_post);

		personview.setText(name);
		phoneview.setText(phone);
		postview.setText(post);
		this.setOnClickListener(new ContactActionsClickListener(this, context));
	}

	@Override
	public void onItemSelected(int pos) {
		// Positions follow the order of the labels passed to ActionSheet.show in
		// ContactActionsClickListener, so reordering one requires reordering the other.
		switch (pos) {
		case 0:
			// 拨打手机
			AppUtils.callPhone( context,phone);
			break;
		case 1:
			// 发送短信
			AppUtils.sendSms(context,phone);
			break;
		case 2:
			// 添加到通讯录
			AppUtils.addToContacts( context,name, phone);
			break;

		default:
			break;
		}

	}

	/**
	 * Dismissing the sheet without a choice needs no action here.
	 */
	@Override
	public void onDismiss() {
	}

}
