/*
 * Adapts a string array into action-sheet rows, one TextView title per entry, reusing recycled
 * rows through the holder kept in each row's tag. Each row's background is picked from the list
 * size and the row's position, so the rows draw as one grouped block with rounded ends.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fs.xsgj.R;

class ActionSheetAdapter extends BaseAdapter {

	private Context context;
	// 数据源
	private String[] items;

	public ActionSheetAdapter(Context context, String items[]) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ActionSheetViewHolder holder;
		// A new row is inflated only when no recycled view is offered. A recycled view already
		// carries its holder as its tag.
		if (convertView == null) {
			holder = new ActionSheetViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.custom_listview_actionsheet_item_view, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ActionSheetViewHolder) convertView.getTag();
		}

		holder.titleView.setText(items[position]);
		// Every size of one or more sets a background on each row, so a recycled row never keeps
		// the background of its earlier position.
		if (items.length == 1) {
			convertView.setBackgroundResource(R.drawable.actionsheet_single_selector);
		}
		if (items.length == 2) {
			switch (position) {
			case 0:
				// top
				convertView.setBackgroundResource(R.drawable.actionsheet_top_selector);
				break;
			case 1:
				// bottom
				convertView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
				break;
			default:
				break;
			}
	 
		}
	 
		
		// With three items, position 0 gets the top selector, 1 the middle and 2 the bottom.
		if (items.length > 2) {
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.actionsheet_top_selector);
			} else if (position == items.length - 1) {
				convertView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
			} else {
				convertView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			}
		}

		return convertView;
	}

}
