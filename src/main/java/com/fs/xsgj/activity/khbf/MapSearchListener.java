/*
 * Listens for map search results and acts only on the address lookup. On success it moves the map
 * to the found point, closes the loading dialog and gives the selected client its status marker.
 * It then shows that client's popup at the found point. Every other search callback has an empty
 * body, because a class implementing the interface must define all of them, so results of those
 * searches are dropped.
 */
package com.fs.xsgj.activity.khbf;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.util.ToastHelper;

class MapSearchListener implements MKSearchListener {
    final KhbfMapActivity activity;

    MapSearchListener(KhbfMapActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Shows the client only when error is 0; any other error closes the loading dialog and says the
     * lookup failed. selectedIndex indexes both overlayClients and clientOverlay, so the two lists
     * must stay in the same order.
     */
    public void onGetAddrResult(MKAddrInfo info, int error) {
        if(error == 0) {
            // This uses the map view's own controller, not activity.mapController.
            activity.mapView.getController().animateTo(info.geoPt);
            activity.dismissLoading();
            activity.currentClient = (ClientInfo) activity.overlayClients.get(activity.selectedIndex);
            OverlayItem item = activity.clientOverlay.getItem(activity.selectedIndex);
            // The marker icon comes from getMarkerResource with the client's status, the same
            // choice made when a marker is tapped.
            Drawable marker = activity.getResources().getDrawable(activity.getMarkerResource(activity.currentClient.status));
            item.setMarker(marker);
            // The popup is anchored at the lookup result point, not at the overlay item's stored
            // point.
            activity.showClientOverlay(activity.currentClient, info.geoPt);
        } else {
            // The loading dialog is closed on both branches, so it does not stay up after any
            // reply.
            activity.dismissLoading();
            ToastHelper.getInstance().showAlertToast(activity, "获取位置信息失败");
        }
    }

    /**
     * This and the following callbacks do nothing.
     */
    public void onGetBusDetailResult(MKBusLineResult result, int error) {
    }

    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
    }

    public void onGetPoiDetailSearchResult(int type, int error) {
    }

    public void onGetPoiResult(MKPoiResult result, int type, int error) {
    }

    public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
    }

    public void onGetSuggestionResult(MKSuggestionResult result, int error) {
    }

    public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
    }

    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
    }
}
