/*
 * Feeds a ListView with DailyRecord rows in a layout that adds a third subtitle. Each row shows
 * the record's title, its fullName and orgName together, its content, its datetime and an image
 * picked from its type. A row is inflated only when no recycled view arrives; otherwise the
 * StaffDailyViewHolder is read back from the tag. This adapter attaches no click listener to its
 * rows.
 */
package com.fs.xsgj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.model.DailyRecord;

import java.util.List;

public class StaffDailyAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Raw list: getView casts every element to DailyRecord, so any other element type throws
	 * ClassCastException.
	 */
	private List items;

	public StaffDailyAdapter(Context context, List items) {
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

		StaffDailyViewHolder holder;
		if (convertView == null) {
			holder = new StaffDailyViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.custom_listview_staff_daily_item_view, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.subtitle01 = (TextView) convertView.findViewById(R.id.tv_subtitle01);
			holder.subtitle02 = (TextView) convertView.findViewById(R.id.tv_subtitle02);
			holder.subtitle03 = (TextView) convertView.findViewById(R.id.tv_subtitle03);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		} else {
			holder = (StaffDailyViewHolder) convertView.getTag();
		}
		holder.title.setText(((DailyRecord) items.get(position)).title);
		// Joins the fullName and orgName with two spaces, so "n" and "o" give "n  o". A null
		// part prints as "null".
		holder.subtitle01.setText(((DailyRecord) items.get(position)).fullName+"  "+
				((DailyRecord) items.get(position)).orgName);
		holder.subtitle02.setText(((DailyRecord) items.get(position)).content);
		holder.subtitle03.setText(((DailyRecord) items.get(position)).datetime);
		// Type "1" selects daily_approval; other values, null included, select daily_no_approval.
		if ("1".equals(((DailyRecord) items.get(position)).type)) {
			holder.image.setBackgroundResource(R.drawable.daily_approval);
		} else {
			holder.image.setBackgroundResource(R.drawable.daily_no_approval);
		}
		return convertView;
	}
}
