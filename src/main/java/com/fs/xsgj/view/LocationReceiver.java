/*
 * Receives BDLocation fixes for a LocationInfoView and writes the outcome into its address field
 * and its latitude, longitude, address and locationType fields. A fix with an address is used as
 * is. A fix without one falls back to the view's earlier locationInfo or leaves the user to type
 * an address. A null fix only shows a failure message.
 */
package com.fs.xsgj.view;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationReceiver implements BDLocationListener {

	final LocationInfoView locationView;

	public LocationReceiver(LocationInfoView locationView) {
		this.locationView = locationView;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix leaves the coordinates, address and locationType as they were.
		if (location == null) {
			locationView.addressEdit.setText("定位失败，无法获取位置信息");

		} else {
			if (!TextUtils.isEmpty(location.getAddrStr())) {
				locationView.addressEdit.setText(location.getAddrStr());
				locationView.latitude = location.getLatitude();
				locationView.longitude = location.getLongitude();
				locationView.address = location.getAddrStr();

			} else {
				// Without an address, an earlier locationInfo is reused if present. Otherwise the
				// loading text is cleared, the user is asked to type one and the raw fix is kept.
				if(locationView.locationInfo != null){
					locationView.addressEdit.setText(locationView.locationInfo.address);
					locationView.latitude = locationView.locationInfo.latitude;
					locationView.longitude = locationView.locationInfo.longitude;
					locationView.address = locationView.locationInfo.address;
				}else{
					locationView.addressEdit.setText("");
					locationView.addressEdit.setHint("获取位置信息失败，请手动输入");
					locationView.latitude = location.getLatitude();
					locationView.longitude = location.getLongitude();
					locationView.address = location.getAddrStr();
				}
			}

			// Recorded for every non-null fix, including when the values came from locationInfo.
			locationView.locationType = location.getLocType();
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		
	}

}
