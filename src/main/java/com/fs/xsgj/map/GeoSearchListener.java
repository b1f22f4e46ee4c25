package com.fs.xsgj.map;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.fs.xsgj.util.ToastHelper;

/**
 * 地址查询监听器
 *
 */
class GeoSearchListener implements MKSearchListener {
    /**
     * Every result callback reads and changes this fragment's map, lists and popups.
     */
    final VisitMapFragment mapFragment;

    GeoSearchListener(VisitMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo res, int error) {
        // Only error code 0 moves the map and shows a popup. Any other code leaves the map and the
        // popups as they are, closes the loading indicator and says the lookup failed.
        if (error == 0) {
            // The zoom is set before the animation, so the camera ends at level 14 centred on the
            // found point.
            mapFragment.mapController.setZoom(14.0f);
            mapFragment.mapView.getController().animateTo(res.geoPt);
            mapFragment.dismissLoading();
            mapFragment.hidePopups();

            // In staff mode with exactly one task client, that client is shown and also kept as
            // staffInfo. shownClients is not touched on this path.
            if (mapFragment.staffMode && mapFragment.staffList.size() == 1) {
                VisitMapFragment.popupItem(mapFragment, mapFragment.staffList.get(0), res.geoPt);
                mapFragment.staffInfo = mapFragment.staffList.get(0);
            } else {


                // 搜索地点成功后重置清空visitedClients ， clientItems， staffMarkers 集合，重新加载显示默认客户标记
                if (mapFragment.shownStaff.size() > 0) {
                    // shownClients is emptied here, so showClientMarkers has to refill it before
                    // the get below. If it holds no more than selectedIndex entries, get throws
                    // IndexOutOfBoundsException.
                    mapFragment.shownClients.clear();
                    mapFragment.clientItems.clear();
                    mapFragment.clearStaffMarkers();
                    mapFragment.showClientMarkers();

                    mapFragment.selectedClient = mapFragment.shownClients.get(mapFragment.selectedIndex);
                } else {
                    mapFragment.selectedClient = mapFragment.shownClients.get(mapFragment.selectedIndex);
                }
                VisitMapFragment.popupItem(mapFragment, mapFragment.selectedClient, res.geoPt);
            }

        } else {
            mapFragment.dismissLoading();
            ToastHelper.getInstance().showAlertToast(mapFragment.getActivity(), "获取位置信息失败");
        }
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
    }

    @Override
    public void onGetPoiDetailSearchResult(int type, int error) {

    }

    @Override
    public void onGetPoiResult(MKPoiResult res, int type,
                               int error) {
    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {

    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult result, int error) {

    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult result, int error) {

    }

    @Override
    public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

    }
}
