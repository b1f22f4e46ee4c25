/*
 * Binds a list of ShareInfo task records to ListView rows. getView inflates a row only once,
 * caches its five text views in an AssignedTaskViewHolder stored as the row's tag, and then fills
 * them from the item at the position on every call. setPriority and setStatus turn the priority
 * and state codes into labelled, coloured text. Each bound row gets a fresh
 * AssignedTaskClickListener, which reads the same items list by position when the row is tapped.
 */
package com.fs.xsgj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.model.ShareInfo;

import java.util.List;

public class AssignedTaskAdapter extends BaseAdapter{
	Context context;
	/**
	 * A raw list whose elements are cast to ShareInfo wherever they are read.
	 * AssignedTaskClickListener reads it too, so a change here shows up on the next bind and on
	 * the next tap.
	 */
	List  items ;
	public AssignedTaskAdapter(Context context,List items){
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
		AssignedTaskViewHolder viewHolder = null;
		// A null convertView means the list has no recycled row to offer, so one is inflated and
		// its views are looked up once. Otherwise the holder saved in the tag is reused and no
		// lookups are repeated.
		if (convertView == null) {
			viewHolder = new AssignedTaskViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_rwjb_yjrw_item_view, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.subtitle01 = (TextView) convertView.findViewById(R.id.tv_subtitle01);
			viewHolder.subtitle02 = (TextView) convertView.findViewById(R.id.tv_subtitle02);
			viewHolder.subtitle03 = (TextView) convertView.findViewById(R.id.tv_subtitle03);
			viewHolder.status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AssignedTaskViewHolder) convertView.getTag();
		}
		// content is the title and fullName follows the handler label. priority carries the
		// priority code, date fills the third line and state carries the status code.
		viewHolder.title.setText(((ShareInfo)items.get(position)).content);
		viewHolder.subtitle01.setText(context.getResources().getString(R.string.form_text_handle_person)
		+((ShareInfo)items.get(position)).fullName);
		setPriority(((ShareInfo)items.get(position)).priority,viewHolder.subtitle02);
		viewHolder.subtitle03.setText(((ShareInfo)items.get(position)).date);
		setStatus(((ShareInfo)items.get(position)).state,viewHolder.status);
		// The listener is replaced on every bind, so a recycled row always acts on the item now at
		// its position.
		convertView.setOnClickListener(new AssignedTaskClickListener(this,position));
		return convertView;
	}
	
	/**
	 * 设置优先级
	 */
	private void setPriority(String priority,TextView view){
		// Codes "1", "2" and "3" map to the low, medium and high labels, and medium and high share
		// the orange colour. Any other code, null included, leaves the text and colour as they
		// were. On a recycled row those are the values of the row bound before.
		if ("1".equals(priority)) {
			view.setText("低");
			view.setTextColor(context.getResources().getColor(R.color.text_color_green));
		}else if("2".equals(priority)){
			view.setText("中");
			view.setTextColor(context.getResources().getColor(R.color.text_color_orange));
		}else if("3".equals(priority)){
			view.setText("高");
			view.setTextColor(context.getResources().getColor(R.color.text_color_orange));
		}
	}
	/**
	 * 设置状态
	 */
	private void setStatus(String status,TextView view){
		// Only "1" counts as unfinished and is shown in red. Every other value, null included,
		// shows as finished in blue.
		if ("1".equals(status)) {
			view.setText("未完成");
			view.setTextColor(context.getResources().getColor(R.color.text_color_red));
		}else {
			view.setText("已完成");
			view.setTextColor(context.getResources().getColor(R.color.text_color_blue));
		}
	}

}
