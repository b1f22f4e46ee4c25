/*
 * Positive-button handler for AreaSelectDialog: it refuses to close until a province is chosen,
 * then writes the combined region name into the dialog's target view.
 */
package com.fs.xsgj.view;

import android.text.TextUtils;
import android.view.View;

import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ToastHelper;

class AreaConfirmClickListener implements View.OnClickListener {
    final AreaSelectDialog dialog;
	 AreaConfirmClickListener(AreaSelectDialog dialog) {
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		
		// provinceId is set only by a province spinner listener, so until one fires the dialog
		// stays open and shows an alert toast.
		if (TextUtils.isEmpty(dialog.provinceId)) {
			ToastHelper.getInstance().showAlertToast(dialog.getActivity(), "请选择区域");
			return;
		}
		dialog.dismiss();
		dialog.targetView.setText(dialog.getRegionName());
		
		LogUtils.info("AppUtils", "id....."+dialog.getRegionId());
	}

}
