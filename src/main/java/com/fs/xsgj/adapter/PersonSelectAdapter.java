/*
 * Lists ApiResult entries as people with checkboxes, using each entry's success flag as its
 * selected state. checkBySelection and setAllChecked change the flags and refresh the list, and
 * isAllChecked reads them. getSelectedIds and getSelectedNames join the selected entries' tokens
 * or descriptions into comma strings. getView only mirrors the flag in the checkbox.
 */
package com.fs.xsgj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.model.ApiResult;

import java.util.List;

public class PersonSelectAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Public so callers can read or replace the entries. Every method here casts them to
	 * ApiResult.
	 */
	public List items;
	
	public PersonSelectAdapter(Context context,List items){
		this.context = context;
		this.items = items;
	}
	/**
	 * 根据字符串选中相应的人员
	 */
	public void checkBySelection(String selectStr){
		// Null or empty input changes nothing. Matching is by exact equality with getDesc, and it
		// only ever sets flags to true, so earlier selections stay. Every entry that shares a
		// matched name is selected. Output from getSelectedNames can be fed back in: "a,b," splits
		// into a and b, because split drops the trailing empty piece.
		if (TextUtils.isEmpty(selectStr)) {
			
		}else {
			if (selectStr.contains(",")) {
				String[] splits = selectStr.split(",");
				for (ApiResult apiResult : (List<ApiResult>)items) {
					for (String split : splits) {
						if (split.equals(apiResult.getDesc())) {
							apiResult.setSuccess(true);
							// The list is invalidated once per match, not once at the end.
							this.notifyDataSetInvalidated();
						}
					}
				}
			}else {
				for (ApiResult apiResult : (List<ApiResult>)items) {
					if (selectStr.equals(apiResult.getDesc())) {
						apiResult.setSuccess(true);
						this.notifyDataSetInvalidated();
					}
				}
			}
			
		}
	}
	/**
	 * 全部设为选中或不选中
	 */
	public void setAllChecked(boolean checked) {
		// Sets every flag. On an empty list nothing changes and no refresh is sent.
		for (ApiResult apiResult : (List<ApiResult>)items) {
			apiResult.setSuccess(checked);
			this.notifyDataSetInvalidated();
		}
	}
	
	/**
	 * 判断是否全选
	 */
	public boolean isAllChecked(){
		for (ApiResult apiResult : (List<ApiResult>)items) {
			// Returns true for an empty list, since no entry fails the check.
			if (!apiResult.isSuccess()) {
				return false;
			}
		}
		return true;
	}
	/**
	 * 将选中条目的 getToken() (uid) 以逗号连接
	 */
	public String getSelectedIds(){
		// Each checked item is followed by a comma: two give "a,b,", none gives "".
		String ids = "";
		for (ApiResult apiResult : (List<ApiResult>)items) {
			if (apiResult.isSuccess()) {
				ids = ids + apiResult.getToken() + ",";
			}
		}
		return ids;
	}
	/**
	 * 将选中条目的 getDesc() (name) 以逗号连接
	 */
	public String getSelectedNames(){
		// Same format as getSelectedIds, built from getDesc.
		String names = "";
		for (ApiResult apiResult : (List<ApiResult>)items) {
			if (apiResult.isSuccess()) {
				names = names + apiResult.getDesc() + ",";
			}
		}
		return names;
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
		PersonViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new PersonViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_add_task_item_view, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.departmentView = (TextView) convertView.findViewById(R.id.tv_department);
			viewHolder.postView = (TextView) convertView.findViewById(R.id.tv_post);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_spinner_checkBox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PersonViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText(((ApiResult)items.get(position)).getDesc());
		viewHolder.departmentView.setText(((ApiResult)items.get(position)).getMessage());
		viewHolder.postView.setText(((ApiResult)items.get(position)).getTitle());
		// The checkbox gets no listener here, so a selection change is made by updating the
		// entry's flag and refreshing the list.
		viewHolder.checkBox.setChecked(((ApiResult)items.get(position)).isSuccess());
		return convertView;
	}

}
