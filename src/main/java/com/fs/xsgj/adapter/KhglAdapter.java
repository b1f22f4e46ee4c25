/*
 * Lists PageData customers with name, address and operDetail in three text views cached in a
 * KhglItemViewHolder kept in the row's tag. On each bind the row also gets a new
 * KhglDetailClickListener holding this adapter and the row position, so a recycled row opens the
 * customer it now shows.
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
 * Subordinates' customers; a tap opens the read-only detail.
 */
public class KhglAdapter extends BaseAdapter {
	Context context;
	/**
	 * Package-visible so KhglDetailClickListener can read the context and the list.
	 */
	List items;

	public KhglAdapter(Context context, List items) {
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
		KhglItemViewHolder holder;
		if (convertView == null) {
			holder = new KhglItemViewHolder(this);
			// The same row layout as ClientListAdapter, but here its tv_time view is filled as
			// well.
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_khgl_item_view, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_subtitle);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (KhglItemViewHolder) convertView.getTag();
		}
		PageData customer = (PageData) items.get(position);
		holder.titleView.setText(customer.customer);
		holder.subtitleView.setText(customer.address);
		// operDetail is shown in the view that the layout names for a time.
		holder.timeView.setText(customer.operDetail);
		// Set on every bind, not once at inflation: a reused row's earlier listener would still
		// hold the position of the item it showed before.
		convertView.setOnClickListener(new KhglDetailClickListener(this, position));
		return convertView;
	}
}
