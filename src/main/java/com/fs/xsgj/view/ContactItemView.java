/*
 * Editable contact row inside ClientContactSelectView, showing person, phone and post. Tapping the
 * row goes through EditContactClickListener, which stores a new ContactEditDialog in editDialog
 * and opens it with this row as callback. On confirm the row checks that name and phone are
 * non-empty, copies the dialog values into its texts and dismisses. The delete link removes the
 * row from the select view's layout and contacts list and hides the delete-all control once the
 * list is empty.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.dialog.QueryCallback;

class ContactItemView extends LinearLayout implements View.OnClickListener,
		QueryCallback {
	private Context context;
	private TextView personView;
	private TextView phoneView;
	private TextView postView;
	ContactEditDialog editDialog;
	final ClientContactSelectView selectView;

	public ContactItemView(ClientContactSelectView selectView, Context context,
			String person, String phone, String post) {
		super(context);
		this.selectView = selectView;
		this.context = context;
		// Inflating with this as root and attach set to true puts the layout's children inside the
		// row, so the findViewById calls below search this row.
		LayoutInflater.from(context).inflate(R.layout.custom_client_contact_view, this, true);

		personView = (TextView) this.findViewById(R.id.tv_contact_person);
		phoneView = (TextView) this.findViewById(R.id.tv_contact_phone);
		postView = (TextView) this.findViewById(R.id.tv_contact_post);
		personView.setText(person);
		phoneView.setText(phone);
		postView.setText(post);
		TextView deleteView = (TextView) this
				.findViewById(R.id.tv_delete_contact);
		deleteView.setOnClickListener(this);
		this.setOnClickListener(new EditContactClickListener(this, context));
	}

	public String getPerson() {
		String person = personView.getText().toString().trim();
		if (TextUtils.isEmpty(person)) {
			person = "";
		}
		return person;
	}

	/**
	 * editDialog must already be set by EditContactClickListener, because this reads its fields.
	 * Only mode 0, which ConfirmClickListener sends, is acted on.
	 */
	@Override
	public void onConfirm(int mode) {
		if (mode == 0) {
			String name = editDialog.getName();
			String phone = editDialog.getPhone();
			String post = editDialog.getPost();

			// Name is checked before phone, so with both empty only the name prompt is shown. The
			// dialog stays open until both are filled, and post may be blank.
			if (!TextUtils.isEmpty(name)) {
				if(!TextUtils.isEmpty(phone)){
					editDialog.dismiss();
					personView.setText(name);
					phoneView.setText(phone);
					postView.setText(post);
				}else{
					ToastHelper.getInstance().showAlertToast(context, "请输入电话");
				}
				
			} else {
				ToastHelper.getInstance().showAlertToast(context, "请输入姓名");
			}

		}

	}

	public String getPhone() {
		String phone = phoneView.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			phone = "";
		}
		return phone;
	}

	public String getPost() {
		String post = postView.getText().toString().trim();
		if (TextUtils.isEmpty(post)) {
			post = "";
		}
		return post;
	}

	@Override
	public void onCancel(int mode) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_delete_contact:
			// The row leaves the visible layout before the list is updated. Removal from contacts
			// matches this same row object.
			selectView.contactLayout.removeView(ContactItemView.this);
			if(selectView.contacts.size()>0){
				selectView.contacts.remove(this);
			}
			// The delete-all control is hidden only when the last row is gone.
			if(selectView.contacts.size()==0){
				selectView.deleteAllView.setVisibility(View.GONE);
			}
			
			break;
		// Handles a click from a view with id btn_sure using the same validation and update as
		// onConfirm.
		case R.id.btn_sure:
			String name = editDialog.getName();
			String phone = editDialog.getPhone();
			String post = editDialog.getPost();

			if (!TextUtils.isEmpty(name)) {
				if(!TextUtils.isEmpty(phone)){
					editDialog.dismiss();
					personView.setText(name);
					phoneView.setText(phone);
					postView.setText(post);
				}else{
					ToastHelper.getInstance().showAlertToast(context, "请输入电话");
				}
				
			} else {
				ToastHelper.getInstance().showAlertToast(context, "请输入姓名");
			}

			break;
		}

	}

}
