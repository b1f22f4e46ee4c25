/*
 * Shows a list of PageData customers, one row each, with the customer name as title and the
 * address as subtitle. A recycled convertView is reused, but no holder is kept, so every bind
 * looks the two text views up again with findViewById.
 */
package com.fs.xsgj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.model.PageData;

import java.util.List;

/**
 * The user's own customers: name and address. The list's item listener handles taps.
 */
public class ClientListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * A raw list whose elements must all be PageData, or the cast in getView throws.
	 */
	private List items;

	public ClientListAdapter(Context context, List items) {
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
		// The position doubles as the id, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the row root's layout parameters from XML are not
			// resolved against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_khgl_item_view, null);
		}
		PageData customer = (PageData) items.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(customer.customer);
		((TextView) convertView.findViewById(R.id.tv_subtitle)).setText(customer.address);
		return convertView;
	}
}
