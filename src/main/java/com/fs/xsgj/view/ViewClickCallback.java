/*
 * Callback that reports a clicked view together with an item position.
 */
package com.fs.xsgj.view;

import android.view.View;

public interface ViewClickCallback {
	void onViewClick(View v,int position);
	
}
