/*
 * Feeds a ListView with Bulletin rows and reuses recycled row views through an InfoViewHolder kept
 * in each view's tag. Each bind sets the image, the title from content and the second subtitle
 * from datetime. It also hides the first subtitle and attaches an InfoClickListener that holds
 * this adapter and the row position.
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

public class InfoAdapter extends BaseAdapter{
	Context context;
	/**
	 * Raw list: getView casts each element to Bulletin, so any other element type throws
	 * ClassCastException.
	 */
	List items;

	public InfoAdapter(Context context, List items) {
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
		
		InfoViewHolder holder = null;
		if(convertView == null){
			holder = new InfoViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_info_item_view, null);

			holder.image = (ImageView)convertView.findViewById(R.id.iv_image);
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.subtitle01 = (TextView)convertView.findViewById(R.id.tv_subtitle01);
			holder.subtitle02 = (TextView)convertView.findViewById(R.id.tv_subtitle02);
			convertView.setTag(holder);
		}else{
			holder = (InfoViewHolder) convertView.getTag();
		}
		// Type "0" selects info_no_approval; any other value, null included, selects
		// info_approval.
		if("0".equals(((Bulletin)items.get(position)).type)){
			holder.image.setBackgroundResource(R.drawable.info_no_approval);
		}else{
			holder.image.setBackgroundResource(R.drawable.info_approval);
		}
		holder.title.setText(((Bulletin)items.get(position)).content);
		// Set to GONE on every bind, so the field stays hidden whatever state the recycled view
		// was in.
		holder.subtitle01.setVisibility(View.GONE);
		holder.subtitle02.setText(((Bulletin)items.get(position)).datetime);
		
		//给listview添加点击事件
		convertView.setOnClickListener(new InfoClickListener(this, position));
		return convertView;
	}

	

}
