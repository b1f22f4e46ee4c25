/*
 * Binds Notice records to bulletin rows. The first bind of a row inflates it and caches six views
 * in a BulletinViewHolder kept in the tag. Each bind then sets the title, category and time, and
 * picks the icons and background from three flag fields. Taps are handled by a
 * BulletinClickListener created on each bind with the row's position.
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
import com.fs.xsgj.model.Notice;

import java.util.List;

public class BulletinAdapter extends BaseAdapter{

	Context context;
	/**
	 * Elements are read as Notice. BulletinClickListener also reads this list by position.
	 */
	List items;
	
	public BulletinAdapter(Context context,List items){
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
		BulletinViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new BulletinViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_dzgg_item_view, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_bulletinl_title);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_bulletinl_type);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_release_date);
			viewHolder.topIcon = (ImageView) convertView.findViewById(R.id.iv_istop);
			viewHolder.newIcon =  (ImageView) convertView.findViewById(R.id.iv_isnew);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BulletinViewHolder) convertView.getTag();
		}
		viewHolder.titleView.setText(((Notice)items.get(position)).title);
		viewHolder.typeView.setText(((Notice)items.get(position)).categoryName);
		viewHolder.dateView.setText(((Notice)items.get(position)).time);
		// displayType must be non-null here, since equals is called on it. isNew and state below may
		// be null and then count as not "1".
		if (((Notice)items.get(position)).displayType.equals("1")) {
			// Any value other than "1" hides the top marker as INVISIBLE, so the icon keeps its
			// space and the row layout does not shift.
			viewHolder.topIcon.setImageResource(R.drawable.app_top);
			viewHolder.topIcon.setVisibility(View.VISIBLE);
		}else {
			viewHolder.topIcon.setVisibility(View.INVISIBLE);
		}
		// Each flag sets the visibility on both branches, because a recycled row would otherwise
		// keep the icon of the row it showed last.
		if ("1".equals(((Notice)items.get(position)).isNew)) {
			viewHolder.newIcon.setImageResource(R.drawable.app_new);
			viewHolder.newIcon.setVisibility(View.VISIBLE);
		}else {
			viewHolder.newIcon.setVisibility(View.INVISIBLE);
		}
		// State "1" picks the pressed background and any other value, null included, picks the
		// normal one. The same state value is handed to the detail screen on tap.
		if ("1".equals(((Notice)items.get(position)).state)) {
			viewHolder.imageView.setBackgroundResource(R.drawable.bulletin_pressed);
		}else {
			viewHolder.imageView.setBackgroundResource(R.drawable.bulletin_normal);
		}
		convertView.setOnClickListener(new BulletinClickListener(this,position));
		return convertView;
	}
	

}
