/*
 * Click handler on AreaSelectDialog's target view; it shows that same dialog instance through the
 * activity's support fragment manager with an empty tag on every tap.
 */
package com.fs.xsgj.view;

import android.view.View;

class ShowAreaDialogListener implements View.OnClickListener {
    final AreaSelectDialog dialog;
    private  android.support.v4.app.FragmentActivity activity;
	 public ShowAreaDialogListener(AreaSelectDialog dialog, android.support.v4.app.FragmentActivity activity) {
		this.dialog=dialog;
        this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		dialog.show(activity.getSupportFragmentManager(), "");
	}

}
