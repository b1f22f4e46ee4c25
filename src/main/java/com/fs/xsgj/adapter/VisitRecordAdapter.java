/*
 * Feeds a ListView with ClientInfo rows, showing the name, a visit-type label, the date and either
 * the visit duration or a fixed notice. Rows are inflated only when no recycled view is given, and
 * their views are cached in a VisitRecordViewHolder tag. Each bind attaches a
 * VisitRecordClickListener carrying this adapter and the row position.
 */
package com.fs.xsgj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.model.ClientInfo;

import java.util.List;

/**
 * 拜访记录适配器
 *
 */
public class VisitRecordAdapter extends BaseAdapter{
	Context context;
	List items;
	
	public VisitRecordAdapter(Context context, List items) {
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

	/**
	 * Maps the type string to one of two fixed labels: "1" gives the planned-visit label, and
	 * every other value, null included, gives the other.
	 */
	private String getVisitType(String visitType){
		if("1".equals(visitType)){
			return "计划拜访";
		}else{
			return "临时拜访";
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VisitRecordViewHolder holder = null;
		if(convertView == null){
			holder = new VisitRecordViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_visit_record_item_view, null);
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.subtitle01 = (TextView)convertView.findViewById(R.id.tv_subtitle01);
			holder.subtitle02 = (TextView)convertView.findViewById(R.id.tv_subtitle02);
			holder.time = (TextView)convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else{
			holder = (VisitRecordViewHolder) convertView.getTag();
		}
		holder.title.setText(((ClientInfo)items.get(position)).name);
		holder.subtitle01.setText(getVisitType(((ClientInfo)items.get(position)).type));
		holder.subtitle02.setText(((ClientInfo)items.get(position)).date);
		// Status "3" replaces betweenTime with a fixed notice that no duration can be counted; any
		// other status shows betweenTime as is.
		if("3".equals(((ClientInfo)items.get(position)).status)){
			holder.time.setText("后台强制结束，无法统计时长");
		}else{
			holder.time.setText(((ClientInfo)items.get(position)).betweenTime);
		}
		//listview添加点击事件
		convertView.setOnClickListener(new VisitRecordClickListener(this, position));
		return convertView;
	}

}
