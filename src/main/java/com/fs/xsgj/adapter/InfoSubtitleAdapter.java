/*
 * Feeds a ListView with Bulletin rows using the same row layout as InfoAdapter. Unlike
 * InfoAdapter, it fills the first subtitle instead of hiding it and attaches no click listener.
 * Views are looked up once per inflated row and cached in an InfoSubtitleViewHolder set as the
 * tag; recycled views get the holder back from the tag. Every bind sets all four views, so nothing
 * from a recycled row is left over.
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
import com.fs.xsgj.model.Bulletin;

import java.util.List;

public class InfoSubtitleAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Every element must be a Bulletin, because getView casts each one; any other type throws
	 * ClassCastException.
	 */
	private List items;

	public InfoSubtitleAdapter(Context context, List items) {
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

		InfoSubtitleViewHolder holder = null;
		if(convertView == null){
			holder = new InfoSubtitleViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_info_item_view, null);

			holder.image = (ImageView)convertView.findViewById(R.id.iv_image);
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.subtitle01 = (TextView)convertView.findViewById(R.id.tv_subtitle01);
			holder.subtitle02 = (TextView)convertView.findViewById(R.id.tv_subtitle02);
			convertView.setTag(holder);
		}else{
			holder = (InfoSubtitleViewHolder) convertView.getTag();
		}
		holder.title.setText(((Bulletin)items.get(position)).content);
		// Joins the fullName and orgName with one space, so "n" and "o" give "n o". A null part prints as
		// "null".
		holder.subtitle01.setText(((Bulletin)items.get(position)).fullName+" "+
								((Bulletin)items.get(position)).orgName);
		holder.subtitle02.setText(((Bulletin)items.get(position)).datetime);
		// Type "0" gives info_no_approval; anything else, null included, gives info_approval.
		if("0".equals(((Bulletin)items.get(position)).type)){
			holder.image.setBackgroundResource(R.drawable.info_no_approval);
		}else{
			holder.image.setBackgroundResource(R.drawable.info_approval);
		}
		return convertView;
	}
	
}
