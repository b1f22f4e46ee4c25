/*
 * Draws the user's own position on the map. A tap on it first shows the activity's
 * currentLocation, then runs the base overlay's usual tap handling.
 */
package com.fs.xsgj.activity.khbf;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;

class CurrentLocationOverlay extends MyLocationOverlay {
    final KhbfMapActivity activity;

    public CurrentLocationOverlay(KhbfMapActivity activity, MapView mapView) {
        super(mapView);
        this.activity = activity;
    }

    protected boolean dispatchTap() {
        activity.showMyLocation(activity.currentLocation);
        return super.dispatchTap();
    }

    public void setMarker(Drawable marker) {
        super.setMarker(marker);
    }
}
