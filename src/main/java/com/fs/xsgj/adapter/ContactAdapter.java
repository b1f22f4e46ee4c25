/*
 * Binds a list of ApiResult contacts to rows showing name, phone and post. A row is inflated only
 * when no convertView is given; its three text views are then stored in a ContactViewHolder set as
 * the row's tag, so a recycled row skips findViewById and is only rebound with the item at its new
 * position.
 */
package com.fs.xsgj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.model.ApiResult;

import java.util.List;

/**
 * A client's contacts: name, phone and post.
 */
public class ContactAdapter extends BaseAdapter {
	Context context;
	/**
	 * Each element is cast to ApiResult in getView, so any other type throws there.
	 */
	List items;

	public ContactAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		if (convertView == null) {
			holder = new ContactViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_client_contact_show_view, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_contact_person);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_contact_phone);
			holder.postView = (TextView) convertView.findViewById(R.id.tv_contact_post);
			// The else branch reads this tag back, so every row this adapter hands out carries a
			// ContactViewHolder.
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		ApiResult contact = (ApiResult) items.get(position);
		// The name comes from desc, the phone from url and the post from title.
		holder.nameView.setText(contact.getDesc());
		holder.phoneView.setText(contact.getUrl());
		holder.postView.setText(contact.getTitle());
		return convertView;
	}
}
