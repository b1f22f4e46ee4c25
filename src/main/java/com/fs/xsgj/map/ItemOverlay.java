/*
 * Marker layer for the map fragment's clients or staff. Tapping a marker replaces its icon with
 * the drawable markerIconOf returns for that record's status, recentres the map on it and opens
 * the fragment's popup for the record. A tap on empty map space only hides the popups. It reads
 * and writes the fragment's fields directly, so taps are only handled correctly while the fragment
 * keeps shownStaff or shownClients in the same order as this overlay's items.
 */
package com.fs.xsgj.map;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fs.xsgj.util.LogUtils;

/**
 * 用来显示拜访客户的覆盖物
 *
 */
public class ItemOverlay extends ItemizedOverlay {
    final VisitMapFragment mapFragment;

    public ItemOverlay(VisitMapFragment visitMapFragment, Drawable marker, MapView mapView) {
        super(marker, mapView);
        mapFragment = visitMapFragment;
    }

    @Override
    public boolean onTap(int index) {

        // index is the tapped item's position. It is looked up in shownStaff in staff mode
        // and in shownClients otherwise, so the overlay items must be in the same order as the
        // list used in the current mode.
        if (mapFragment.staffMode) {
            LogUtils.info("AppUtils", "isStaffLocation.....");
            // staffInfo keeps the last tapped staff record after this returns, alongside the popup
            // opened below.
            mapFragment.staffInfo = mapFragment.shownStaff.get(index);
            OverlayItem item = getItem(index);

            item.setMarker(mapFragment.getResources().getDrawable(VisitMapFragment.markerIconOf(mapFragment, mapFragment.staffInfo.status)));
            // The item is passed back to markerOverlay and the map view refreshed, in that order,
            // so the new icon is drawn.
            mapFragment.markerOverlay.updateItem(item);
            mapFragment.mapView.refresh();

            GeoPoint g = item.getPoint();
            mapFragment.mapController.animateTo(g);

            VisitMapFragment.popupItem(mapFragment, mapFragment.staffInfo, g);
        } else {
            mapFragment.selectedClient = mapFragment.shownClients.get(index);
            OverlayItem item = getItem(index);

            // 标记更换
            item.setMarker(mapFragment.getResources().getDrawable(VisitMapFragment.markerIconOf(mapFragment, mapFragment.selectedClient.status)));
            mapFragment.markerOverlay.updateItem(item);
            mapFragment.mapView.refresh();

            // 移动到该点
            GeoPoint g = item.getPoint();
            mapFragment.mapController.animateTo(g);

            VisitMapFragment.popupItem(mapFragment, mapFragment.selectedClient, g);
        }
        // True reports the marker tap as handled.
        return true;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {

        mapFragment.hidePopups();
        // After the popups are hidden, false reports this empty-space tap as not consumed.
        return false;
    }

}
