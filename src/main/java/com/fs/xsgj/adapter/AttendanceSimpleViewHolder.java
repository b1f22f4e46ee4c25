/*
 * Holds the date, four time and four status TextViews and two LinearLayouts of one attendance row,
 * filled once by AttendanceSimpleAdapter.getView.
 */
package com.fs.xsgj.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class AttendanceSimpleViewHolder {
	
	TextView dateView;
	TextView amStartView;
	TextView amStartStatusView;
	TextView amEndView;
	TextView amEndStatusView;
	TextView pmStartView;
	TextView pmStartStatusView;
	TextView pmEndView;
	TextView pmEndStatusView;
	LinearLayout amLayout;
	LinearLayout pmLayout;

    /**
     * Set once in the constructor; the holder itself only stores it.
     */
    final AttendanceSimpleAdapter adapter;

    AttendanceSimpleViewHolder(AttendanceSimpleAdapter adapter) {
        this.adapter = adapter;
    }
}
