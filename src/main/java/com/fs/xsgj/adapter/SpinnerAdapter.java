/*
 * Feeds LoginInfo entries to a spinner, showing each entry's getPassword value as the row text.
 */
package com.fs.xsgj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.model.LoginInfo;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

	private Context context;
	private List items;
	
	public SpinnerAdapter(Context context,List items){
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
		// A new row is inflated on every call and convertView is not reused. BaseAdapter's
		// getDropDownView defaults to getView, so the drop-down list uses this same row.
		convertView = LayoutInflater.from(context).inflate(R.layout.custom_spinner_item, null);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setText(((LoginInfo)items.get(position)).getPassword());
		return convertView;
	}

}
