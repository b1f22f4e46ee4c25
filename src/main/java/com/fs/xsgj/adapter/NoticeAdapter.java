/*
 * Builds home-screen summary rows from Notice entries, where state chooses among three kinds: "1"
 * is a bulletin, "3" is a to-do, and any other value is a schedule reminder. Each kind sets its
 * own label, text, subtitle visibility and icon background. A shared final step shows or hides the
 * count badge. Taps go to a NoticeClickListener, which opens the matching list screen using the
 * same state rule.
 */
package com.fs.xsgj.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.model.Notice;

import java.util.List;

public class NoticeAdapter extends BaseAdapter{

	Context context;
	List items;
	
	public NoticeAdapter(Context context,List items){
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
		NoticeViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new NoticeViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_fragment_notice_item_view, null);
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
			viewHolder.subtitleView = (TextView)convertView.findViewById(R.id.tv_subtitle01);
			viewHolder.countView = (TextView)convertView.findViewById(R.id.tv_count);
			viewHolder.typeView = (TextView)convertView.findViewById(R.id.tv_type);
			viewHolder.frameLayout = (FrameLayout)convertView.findViewById(R.id.flay_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NoticeViewHolder) convertView.getTag();
		}
		String mTitle = ((Notice)items.get(position)).title;
		String mSubtitle = ((Notice)items.get(position)).content;
		// Bulletin row: the title and content are rendered as HTML. An empty or null title shows a
		// fixed placeholder and hides the subtitle instead.
		if ("1".equals(((Notice)items.get(position)).state)) {
			viewHolder.typeView.setText("公告");
			if (TextUtils.isEmpty(mTitle)) {
				viewHolder.titleView.setText("暂无公告信息。");
				viewHolder.subtitleView.setVisibility(View.GONE);
			}else {
				// Visibility is set on every branch, because this recycled row may have hidden the
				// subtitle while it showed an empty entry.
				viewHolder.subtitleView.setVisibility(View.VISIBLE);
				viewHolder.titleView.setText(Html.fromHtml(mTitle));
				viewHolder.subtitleView.setText(Html.fromHtml(mSubtitle));
			}
			viewHolder.frameLayout.setBackgroundResource(R.drawable.home_bulletin_icon);
		}else if ("3".equals(((Notice)items.get(position)).state)) {
			viewHolder.typeView.setText("待办");
			if (TextUtils.isEmpty(mSubtitle)) {
				viewHolder.titleView.setText("暂无待办任务。");
				viewHolder.subtitleView.setVisibility(View.GONE);
				
			}else {
				viewHolder.subtitleView.setVisibility(View.VISIBLE);
				viewHolder.titleView.setText(mSubtitle);
				viewHolder.subtitleView.setText(((Notice)items.get(position)).time);
			}
			viewHolder.frameLayout.setBackgroundResource(R.drawable.home_dotask_icon);
		}else {
			// Reminder row: the content alone is shown as the title, with no empty check.
			viewHolder.typeView.setText("日程");
			viewHolder.titleView.setText(mSubtitle);
			viewHolder.subtitleView.setVisibility(View.GONE);
			viewHolder.frameLayout.setBackgroundResource(R.drawable.home_remind_icon);
		}
		// Only the exact string "0" hides the badge. Null or any other string, such as "12", shows
		// it with that text.
		if ("0".equals(((Notice)items.get(position)).count)) {
			viewHolder.countView.setVisibility(View.GONE);
		}else {
			viewHolder.countView.setVisibility(View.VISIBLE);
			viewHolder.countView.setText(((Notice)items.get(position)).count);
		}
		convertView.setOnClickListener(new NoticeClickListener(this,position));
		return convertView;
	}

}
