/*
 * Holds the name, department, post and checkbox views of one person row. PersonSelectAdapter fills
 * them once at inflation and keeps the holder in the row's tag.
 */
package com.fs.xsgj.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class PersonViewHolder {
	public TextView nameView;
	public TextView departmentView;
	public TextView postView;
	public CheckBox checkBox;
	final PersonSelectAdapter adapter;

	public PersonViewHolder(PersonSelectAdapter adapter) {
		this.adapter = adapter;
	}

}
