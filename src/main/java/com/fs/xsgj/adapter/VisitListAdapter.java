/*
 * Builds on the visit record list: the parent inflates and binds each row, then this class
 * overwrites the second subtitle with the staff name and visit date. It also sets a click listener
 * that hands the visit id to HttpUtils.postWithIntent with an intent for StaffVisitDetailActivity.
 */
package com.fs.xsgj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fs.xsgj.activity.khbf.bfjl.StaffVisitDetailActivity;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.model.ClientInfo;

import java.util.List;

/**
 * Subordinates' visits: the visit row plus the staff member; a tap opens the visit's detail.
 */
public class VisitListAdapter extends VisitRecordAdapter {

	public VisitListAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// final so the click listener below captures this row's visit; each item must be a
		// ClientInfo.
		final ClientInfo visit = (ClientInfo) items.get(position);
		((VisitRecordViewHolder) row.getTag()).subtitle02.setText(visit.fullName + "  " + visit.date);
		// A new listener on each bind keeps a recycled row tied to the visit it shows now.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpUtils.postWithIntent(context, ApiUrls.subordinateVisitByVidUrl,
						new RequestParams(context).buildKeyValue("vid", visit.id), new Intent(context, StaffVisitDetailActivity.class));
			}
		});
		return row;
	}
}
