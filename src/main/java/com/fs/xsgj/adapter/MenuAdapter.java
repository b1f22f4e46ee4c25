/*
 * Turns ViewSpec entries into menu rows with a title and an icon, reusing inflated rows through
 * MenuViewHolder. Each bound row gets a MenuClickListener that opens the entry's target screen.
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
import com.fs.xsgj.model.ViewSpec;

import java.util.List;

/**
 * Menu rows built from ViewSpec. titleRes is the title, iconRes is the icon's background resource and
 * targetType is the screen to open.
 */
public class MenuAdapter extends BaseAdapter{
	
	Context context;
	List items;
	
	public MenuAdapter(Context context,List items){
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
		MenuViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new MenuViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_fragment_item_view, null);
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
			viewHolder.iconView = (ImageView)convertView.findViewById(R.id.iv_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MenuViewHolder) convertView.getTag();
		}
		viewHolder.titleView.setText(((ViewSpec)items.get(position)).titleRes);
		viewHolder.iconView.setBackgroundResource(((ViewSpec)items.get(position)).iconRes);
		// A new listener is made on every bind, so a recycled row launches the entry now at its
		// position rather than the one it first showed.
		convertView.setOnClickListener(new MenuClickListener(this,position));
		return convertView;
	}

	

}
