/*
 * Shows ApiResult entries as contact rows under letter headers. getSortLetter gives the first
 * character of an entry's getStatus as an int, and getPositionForSection finds the first row whose
 * status starts with that letter. getView shows the header only on that row. The name, phone,
 * short phone and organisation come from getDesc, getUrl, getCode and getMessage.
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
import com.fs.xsgj.model.ApiResult;

import java.util.List;

public class ContactsAdapter extends BaseAdapter{

	private Context context;
	
	private List items = null;
	
	public ContactsAdapter(Context context,List items){
		this.context = context;
		this.items = items;
	}
	
	public int getSortLetter(int position) {
		// Returns the first char of getStatus widened to an int; for example, 'B' gives 66.
		// getStatus must be non-null and non-empty, or this throws.
		return ((ApiResult)items.get(position)).getStatus().charAt(0);
	}
	
	/**
	 * 根据ASCII值的来获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans from row 0, comparing the upper-cased first char of each status with section. With
		// statuses "A", "A", "B", section 66 returns 2. Returns -1 when no row matches. Each call
		// can walk the whole list, and getView calls it once per bind.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((ApiResult)items.get(i)).getStatus();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactsViewHolder viewHolder = null;
		ApiResult contact = (ApiResult)items.get(position);
		if (convertView == null) {
			convertView  = LayoutInflater.from(context).inflate(R.layout.custom_listview_contacts_item, null);
			viewHolder = new ContactsViewHolder(this);
			viewHolder.catalogView = (TextView) convertView.findViewById(R.id.tv_catalog);
			viewHolder.avatarView = (ImageView)convertView.findViewById(R.id.iv_avatar);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
			viewHolder.shortPhoneView = (TextView)convertView.findViewById(R.id.tv_short_phone);
			viewHolder.orgView = (TextView)convertView.findViewById(R.id.tv_org);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactsViewHolder) convertView.getTag();
		}
		
		int section = getSortLetter(position);
		
		int sectionNum = getPositionForSection(section);
		
		// Only the earliest row with a given letter gets the header, so the rows of one letter
		// fall under a single header only when they sit next to each other in items. GONE frees
		// the header's space on the other rows, including recycled rows that showed it before.
		if (position == sectionNum) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(contact.getStatus());
		} else {
			viewHolder.catalogView.setVisibility(View.GONE);
		}
		
		String name = ((ApiResult)items.get(position)).getDesc();
		String phone = ((ApiResult)items.get(position)).getUrl();
		String shortPhone = ((ApiResult)items.get(position)).getCode();
		viewHolder.nameView.setText(name);
		viewHolder.phoneView.setText(phone);
		viewHolder.shortPhoneView.setText(shortPhone);
		viewHolder.orgView.setText(((ApiResult)items.get(position)).getMessage());
		return convertView;
	}

}
