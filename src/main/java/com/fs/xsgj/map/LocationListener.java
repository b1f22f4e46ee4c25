/*
 * Receives each location fix and pushes it into the map fragment: the fix is stored as
 * currentLocation, copied into locationData and the location overlay, and the map animates to it.
 * The first fix while autoLocate is set loads the visit list once. In visit mode every fix closes
 * the loading indicator and continues the visit for the selected client, if one is set.
 */
package com.fs.xsgj.map;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.util.ToastHelper;

/**
 * 实现定位监听，获取到定位结果后设置地图当前位置
 */
public class LocationListener implements BDLocationListener {
    final VisitMapFragment mapFragment;

    public LocationListener(VisitMapFragment visitMapFragment) {
        mapFragment = visitMapFragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            ToastHelper.getInstance().showAlertToast(mapFragment.getActivity(), "获取位置信息失败");
            return;
        }
        mapFragment.currentLocation = location;
        mapFragment.locationData.latitude = location.getLatitude();
        mapFragment.locationData.longitude = location.getLongitude();
        mapFragment.locationData.accuracy = location.getRadius();
        mapFragment.locationData.direction = location.getDerect();

        mapFragment.locationOverlay.setData(mapFragment.locationData);
        mapFragment.mapView.refresh();
        // GeoPoint takes microdegrees as ints, so degrees are scaled by 1e6 and truncated:
        // latitude 31.2304 becomes 31230400.
        mapFragment.mapController.animateTo(new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location
                .getLongitude() * 1e6)));
        if (TextUtils.isEmpty(location.getAddrStr())) {
            ToastHelper.getInstance().showAlertToast(mapFragment.getActivity(), "获取位置信息失败");
        }
        // 首次定位后加载数据
        if (mapFragment.autoLocate) {
            mapFragment.loadVisitList();
            // Cleared after the load so later fixes do not reload the list.
            mapFragment.autoLocate = false;
        }
        // 拜访模式
        if (mapFragment.visitMode) {
            mapFragment.dismissLoading();
            final ClientInfo client = mapFragment.selectedClient;
            if (client != null) {
                VisitMapFragment.visitClient(mapFragment, client);
            }
        }
    }

    @Override
    public void onReceivePoi(BDLocation poiLocation) {

    }
}
