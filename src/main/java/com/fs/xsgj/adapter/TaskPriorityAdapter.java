/*
 * Binds ShareInfo items to the task row layout without attaching any listeners. A row view is
 * inflated only when none is recycled, and a TaskPriorityViewHolder kept as the tag saves repeated
 * lookups. setPriorityText turns the item's priority code into a word and a colour.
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

/**
 * ShareInfo rows without click handling: content is the title, priority a priority code, date the
 * subtitle.
 */
public class TaskPriorityAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list cast to ShareInfo element by element in getView.
	 */
	private List items;

	public TaskPriorityAdapter(Context context, List list) {
		this.context = context;
		this.items = list;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		TaskPriorityViewHolder holder = null;
		if (view == null) {
			holder = new TaskPriorityViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.custom_listview_rwjb_item_view, null);
			holder.titleView = (TextView) view.findViewById(R.id.tv_title);
			holder.priorityView = (TextView) view.findViewById(R.id.tv_subtitle01);
			holder.subtitleView = (TextView) view.findViewById(R.id.tv_subtitle02);
			view.setTag(holder);
		} else {
			holder = (TaskPriorityViewHolder) view.getTag();
		}
		holder.titleView.setText(((ShareInfo) items.get(position)).content);
		// Priority is set before the date, and setPriorityText may leave the view untouched for
		// unknown codes.
		setPriorityText(((ShareInfo) items.get(position)).priority,holder.priorityView);
		holder.subtitleView.setText(((ShareInfo) items.get(position)).date);

		return view;
	}
	
	/**
	 * "1" gives 低 in green, "2" gives 中 in orange and "3" gives 高 in orange; any other value, null
	 * included, leaves the view as it was.
	 */
	private void setPriorityText(String value,TextView textView){
		if("1".equals(value)){
			textView.setText("低");
			textView.setTextColor(context.getResources().getColor(R.color.text_color_green));
		}else if("2".equals(value)){
			textView.setText("中");
			textView.setTextColor(context.getResources().getColor(R.color.text_color_orange));
		}else if("3".equals(value)){
			textView.setText("高");
			textView.setTextColor(context.getResources().getColor(R.color.text_color_orange));
		}
	}
}
