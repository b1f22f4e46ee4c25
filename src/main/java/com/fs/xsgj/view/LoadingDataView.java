/*
 * LinearLayout that only inflates custom_loading_data_view into itself when it is created from
 * XML; it has no behaviour of its own.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fs.xsgj.R;

/**
 * Title: LoadingDataView
 */
public class LoadingDataView extends LinearLayout {
    public LoadingDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_loading_data_view, this, true);
    }
}
