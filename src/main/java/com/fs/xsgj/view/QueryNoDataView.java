/*
 * Placeholder shown when a query returns nothing. It shows a message line, or, once a retry
 * listener is set, a tap-to-reload line that makes the whole view clickable.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fs.xsgj.R;

public class QueryNoDataView extends LinearLayout {
	private TextView titleView;
	private TextView clickLoadingView;
	
	public QueryNoDataView(Context context,AttributeSet set) {
		super(context,set);
		LayoutInflater.from(context).inflate(R.layout.custom_query_no_data_view, this, true);
		
		titleView = (TextView)this.findViewById(R.id.tv_no_records);
		clickLoadingView = (TextView)this.findViewById(R.id.tv_click_loading);
	}
	
	/**
	 * Swaps the message for the reload prompt; the listener fires on a tap anywhere in the view.
	 */
	public void setRetryListener(View.OnClickListener retryListener){
		titleView.setVisibility(View.GONE);
		clickLoadingView.setVisibility(View.VISIBLE);
		
		this.setOnClickListener(retryListener);
	}
	
	public void setNoDataText(String text){
		titleView.setText(text);
	}

}
