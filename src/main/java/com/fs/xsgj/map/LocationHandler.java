/*
 * Receives location fixes for the map fragment. Each fix is stored in lastLocation, copied into
 * locationData for the location overlay, and the map is centred on it. The fragment's two flags
 * then decide the follow-up: the first fix loads the client list, and a fix requested by a visit
 * button continues to startVisit with selectedClient.
 */
package com.fs.xsgj.map;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.util.ToastHelper;

public class LocationHandler implements BDLocationListener {

	final BusinessMapFragment fragment;

	public LocationHandler(BusinessMapFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix shows a toast and leaves the previous lastLocation and overlay unchanged.
		if (location == null) {
			ToastHelper.getInstance().showAlertToast(fragment.getActivity(),
					"获取位置信息失败");
			return;
		}

		fragment.lastLocation = location;
		fragment.locationData.latitude = location.getLatitude();
		fragment.locationData.longitude = location.getLongitude();
		// 如果不显示定位精度圈，将accuracy赋值为0即可
		fragment.locationData.accuracy = location.getRadius();
		// 此处可以设置 locData的方向信息, 如果定位 SDK 未返回方向信息，用户可以自己实现罗盘功能添加方向信息。
		fragment.locationData.direction = location.getDerect();
		// 更新定位数据
		fragment.locationOverlay.setData(fragment.locationData);
		// 更新图层数据执行刷新后生效
		fragment.mapView.refresh();
		// 移动地图到定位点
		fragment.mapController.animateTo(new GeoPoint(
				(int) (location.getLatitude() * 1e6), (int) (location
						.getLongitude() * 1e6)));
		// A missing address only warns; the fix is still used.
		if (TextUtils.isEmpty(location.getAddrStr())) {
			ToastHelper.getInstance().showAlertToast(fragment.getActivity(),
					"获取位置信息失败");
		}
		// Cleared right after the request, so later fixes don't reload.
		if (fragment.needsInitialLoad) {
			fragment.requestClients();
			fragment.needsInitialLoad = false;
		}
		if (fragment.visitPending) {
			// stop animation
			fragment.dismissLoading();
			ClientInfo client = fragment.selectedClient;

			// With no selected client the loading dialog closes and nothing is posted.
			if (client != null){
				fragment.startVisit(client);
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

}
