/*
 * Feeds a ListView with one row per DailyRecord in the list. getView inflates a row only when no
 * recycled view is passed in. It caches the title, two subtitle and image views in a
 * DailyReportViewHolder kept as the view's tag, then fills them from the record at that position.
 * Each row also gets a DailyReportClickListener that holds this adapter and the row position.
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

public class DailyReportAdapter extends BaseAdapter{
	Context context;
	/**
	 * Raw list: getView casts every element to DailyRecord, so any other element type throws
	 * ClassCastException when its row is drawn.
	 */
	List items;

	public DailyReportAdapter(Context context, List items) {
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
		
		DailyReportViewHolder holder = null;
		if(convertView == null){
			holder = new DailyReportViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_gzrb_item_view, null);
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.subtitle01 = (TextView)convertView.findViewById(R.id.tv_subtitle01);
			holder.subtitle02 = (TextView)convertView.findViewById(R.id.tv_subtitle02);
			holder.image=(ImageView)convertView.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		}else{
			holder = (DailyReportViewHolder) convertView.getTag();
		}
		holder.title.setText(((DailyRecord)items.get(position)).title);
		holder.subtitle01.setText(((DailyRecord)items.get(position)).content);
		holder.subtitle02.setText(((DailyRecord)items.get(position)).datetime);
		// Type "1" selects daily_approval as the image background; any other value, null included,
		// selects daily_no_approval.
		if("1".equals(((DailyRecord)items.get(position)).type)){
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setBackgroundResource(R.drawable.daily_approval);
		}else{
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setBackgroundResource(R.drawable.daily_no_approval);
		}
		//跳转到工作日报的详情页
		convertView.setOnClickListener(new DailyReportClickListener(this, position));
		return convertView;
	}

}
