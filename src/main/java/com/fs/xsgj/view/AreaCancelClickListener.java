/*
 * Negative-button handler for AreaSelectDialog that closes the dialog without touching the target
 * view or the chosen ids.
 */
package com.fs.xsgj.view;

import android.view.View;

class AreaCancelClickListener implements View.OnClickListener {
    final AreaSelectDialog dialog;
	 AreaCancelClickListener(AreaSelectDialog dialog) {
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
