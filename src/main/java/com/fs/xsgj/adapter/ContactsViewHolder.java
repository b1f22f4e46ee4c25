/*
 * Caches the six views of one contact row, found once at inflation and stored as the row's tag by
 * ContactsAdapter.
 */
package com.fs.xsgj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContactsViewHolder {
	TextView catalogView;
	ImageView avatarView;
	TextView nameView;
	TextView phoneView;
	TextView shortPhoneView;
	TextView orgView;
	final ContactsAdapter adapter;

	ContactsViewHolder(ContactsAdapter adapter) {
		this.adapter = adapter;
	}
}
