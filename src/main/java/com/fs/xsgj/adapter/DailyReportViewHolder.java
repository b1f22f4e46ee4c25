/*
 * Caches the views that DailyReportAdapter looks up once per inflated row, so a recycled row skips
 * findViewById.
 */
package com.fs.xsgj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DailyReportViewHolder{

	ImageView image;
	TextView title;
	TextView subtitle01;
	TextView subtitle02;
	final DailyReportAdapter adapter;

	DailyReportViewHolder(DailyReportAdapter adapter){
		this.adapter = adapter;
	}
	

}
