/*
 * Routes each location fix for the client selection screen into one of three outcomes. A null fix
 * hides the list, location and title areas and shows the failure layout. During the first load, a
 * fix with an address and valid coordinates is stored and the list is reloaded. After a visit
 * button tap, the fix is stored and startVisit runs for the selected client; the activity's
 * firstLoad flag, cleared by VisitButtonListener, chooses between the last two.
 */
package com.fs.xsgj.activity.khbf;

import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.util.ToastHelper;

/**
 * 客户选择页面的定位监听器，定位后根据状态刷新列表或者进行拜访
 * 
 */
public class KhbfClientLocationListener implements BDLocationListener {

	final KhbfClientSelectActivity activity;

	public KhbfClientLocationListener(KhbfClientSelectActivity activity) {
		this.activity = activity;
	}

	/**
	 * 接收定位结果，定位之后刷新列表 判断是否手动刷新列表
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			this.activity.listLayout.setVisibility(View.GONE);
			this.activity.locationLayout.setVisibility(View.GONE);
			this.activity.titleLayout.setVisibility(View.GONE);
			this.activity.failedLayout.setVisibility(View.VISIBLE);
		} else if (activity.firstLoad) {// 刷新列表
			boolean isValid = activity.isValidCoordinate(String.valueOf(location.getLatitude()),
					String.valueOf(location.getLongitude()));
			// An empty address or coordinates rejected by isValidCoordinate count as a failure,
			// the same as a null fix.
			if (TextUtils.isEmpty(location.getAddrStr()) || (!isValid)) {
				ToastHelper.getInstance().showAlertToast(this.activity,
						"获取位置信息失败,请刷新位置");
				this.activity.listLayout
						.setVisibility(View.GONE);
				this.activity.locationLayout
						.setVisibility(View.GONE);
				this.activity.titleLayout.setVisibility(View.GONE);
				activity.failedLayout
						.setVisibility(View.VISIBLE);
			} else {
				activity.location = location;
				activity.reloadClients();
			}
		} else {// 拜访
			// Stored before startVisit runs, because the adapter's submitVisit reads the
			// activity's location.
			activity.location = location;
			activity.adapter.notifyDataSetChanged();
			activity.dismissProgress();
			ClientInfo client = activity.adapter.getSelectedClient();
			if (client != null)
				activity.adapter.startVisit(client);
		}

	}

	@Override
	public void onReceivePoi(BDLocation location) {

	}
}
