/*
 * Handles taps on the client markers drawn on the map. A marker tap takes the client at the same
 * index in the activity's overlayClients list and swaps its marker for the icon of that client's
 * status. It then redraws and centres the map on the point and opens the client popup there. A tap
 * on empty map space hides the activity's overlay views. All shared state lives on the activity.
 */
package com.fs.xsgj.activity.khbf;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fs.xsgj.model.ClientInfo;

public class ClientMarkerOverlay extends ItemizedOverlay {
    final KhbfMapActivity activity;

    public ClientMarkerOverlay(KhbfMapActivity activity, Drawable defaultMarker, MapView mapView) {
        super(defaultMarker, mapView);
        this.activity = activity;
    }

    public boolean onTap(int index) {
        activity.currentClient = (ClientInfo)activity.overlayClients.get(index);
        OverlayItem item = this.getItem(index);
        Drawable marker = activity.getResources().getDrawable(activity.getMarkerResource(activity.currentClient.status));
        item.setMarker(marker);
        // The changed marker only shows after updateItem and a map refresh.
        activity.clientOverlay.updateItem(item);
        activity.mapView.refresh();
        GeoPoint pt = item.getPoint();
        activity.mapController.animateTo(pt);
        activity.showClientOverlay(activity.currentClient, pt);
        return true;
    }

    /**
     * Returning false reports the tap as not handled.
     */
    public boolean onTap(GeoPoint point, MapView mapView) {
        activity.hideOverlayViews();
        return false;
    }
}
