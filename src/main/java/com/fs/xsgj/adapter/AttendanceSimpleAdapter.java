/*
 * Shows a list of ShopInfo attendance records as date-plus-times rows, with no staff line. The
 * shared item layout is inflated once per recycled view and its children are cached in an
 * AttendanceSimpleViewHolder kept as the view's tag. queryType, fixed at construction, picks how
 * many clock-in/clock-out entries a row fills. applyStatus converts each status code into a
 * coloured label.
 */
package com.fs.xsgj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.model.ShopInfo;

import java.util.List;

public class AttendanceSimpleAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list; getView casts each element to ShopInfo, so any other type fails when its row is
	 * bound.
	 */
	private List items;
	/**
	 * Only "2" and "4" are recognised, and the value never changes after construction, so all rows
	 * of one adapter follow the same branch.
	 */
	private String queryType;

	public AttendanceSimpleAdapter(Context context,List list,String queryType) {
		this.context = context;
		this.items = list;
		this.queryType = queryType;
	}

	@Override
	public int getCount() {
		// Size is read from the held list on every call; the list is not copied, so caller changes
		// appear after notifyDataSetChanged.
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
		AttendanceSimpleViewHolder holder = null;
		// On the first bind of a row, the layout's tv_staff view is never looked up or set, so it
		// keeps whatever the layout defines.
		if (view == null) {
			holder = new AttendanceSimpleViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.custom_listview_kqgl_query_item, null);
			holder.dateView = (TextView) view.findViewById(R.id.tv_date);
			holder.amStartView = (TextView) view.findViewById(R.id.tv_time_sbsj_am);
			holder.amStartStatusView = (TextView) view.findViewById(R.id.tv_time_sbsj_am_type);
			holder.amEndView = (TextView) view.findViewById(R.id.tv_time_xbsj_am);
			holder.amEndStatusView = (TextView) view.findViewById(R.id.tv_time_xbsj_am_type);
			holder.pmStartView = (TextView) view.findViewById(R.id.tv_time_sbsj_pm);
			holder.pmStartStatusView = (TextView) view.findViewById(R.id.tv_time_sbsj_pm_type);
			holder.pmEndView = (TextView) view.findViewById(R.id.tv_time_xbsj_pm);
			holder.pmEndStatusView = (TextView) view.findViewById(R.id.tv_time_xbsj_pm_type);
			holder.amLayout = (LinearLayout)view.findViewById(R.id.llay_sb_view);
			holder.pmLayout = (LinearLayout)view.findViewById(R.id.llay_xb_view);
			view.setTag(holder);
		} else {
			holder = (AttendanceSimpleViewHolder) view.getTag();
		}
		// The date is built through StringBuilder.append, so a null date shows as the text "null".
		holder.dateView.setText(new StringBuilder().append(((ShopInfo) items.get(position)).getDate()).toString());
		
		// Type "2": one start/end pair (AM start, PM end), with both extra layouts
		// hidden.
		if("2".equals(queryType)){
			holder.amStartView.setText("上班时间："+((ShopInfo) items.get(position)).getStartTimeAM());
			applyStatus(holder.amStartStatusView,((ShopInfo) items.get(position)).getStartTimeAMType());
			// The pair's end row shows the PM end time and its status; for example, start 09:00
			// and end 18:00 fill only the first two time rows.
			holder.amEndView.setText("下班时间："+((ShopInfo) items.get(position)).getEndTimePM());
			applyStatus(holder.amEndStatusView,((ShopInfo) items.get(position)).getEndTimePMType());
			holder.amLayout.setVisibility(View.GONE);
			holder.pmLayout.setVisibility(View.GONE);
		}else if("4".equals(queryType)){
			// All four time rows are filled from their own fields, with [上午] on the morning pair
			// and [下午] on the afternoon pair; visibility of the two layouts is left as inflated.
			holder.amStartView.setText("上班时间："+((ShopInfo) items.get(position)).getStartTimeAM()+" [上午]");
			applyStatus(holder.amStartStatusView,((ShopInfo) items.get(position)).getStartTimeAMType());
			holder.amEndView.setText("下班时间："+((ShopInfo) items.get(position)).getEndTimeAM()+" [上午]");
			applyStatus(holder.amEndStatusView,((ShopInfo) items.get(position)).getEndTimeAMType());
			holder.pmStartView.setText("上班时间："+((ShopInfo) items.get(position)).getStartTimePM()+" [下午]");
			applyStatus(holder.pmStartStatusView,((ShopInfo) items.get(position)).getStartTimePMType());
			holder.pmEndView.setText("下班时间："+((ShopInfo) items.get(position)).getEndTimePM()+" [下午]");
			applyStatus(holder.pmEndStatusView,((ShopInfo) items.get(position)).getEndTimePMType());
		}
		
		return view;
	}
	
	/**
	 * "0" becomes 正常 in gray, "1" becomes 迟到 in red, and "2" becomes 早退 in red; null or anything
	 * else clears the text in gray so a reused row loses its old label.
	 */
	private void applyStatus(TextView status, String value){
		if("0".equals(value)){
			status.setTextColor(context.getResources().getColor(R.color.text_color_gray));
			status.setText("正常");
		}else if("1".equals(value)){
			status.setTextColor(context.getResources().getColor(R.color.text_color_red));
			status.setText("迟到");
		}else if("2".equals(value)){
			status.setTextColor(context.getResources().getColor(R.color.text_color_red));
			status.setText("早退");
		}else{
			status.setTextColor(context.getResources().getColor(R.color.text_color_gray));
			status.setText("");
		}
	}
}
