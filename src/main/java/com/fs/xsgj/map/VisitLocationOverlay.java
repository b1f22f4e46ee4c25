/*
 * Location layer for the map fragment: a tap on the own-position marker opens the fragment's popup
 * for its stored currentLocation before the base overlay handles the tap. setMarker only passes
 * through to the base class.
 */
package com.fs.xsgj.map;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;

/**
 * 定位图层
 *
 */
class VisitLocationOverlay extends MyLocationOverlay {
    final VisitMapFragment mapFragment;

    public VisitLocationOverlay(VisitMapFragment visitMapFragment, MapView mapView) {
        super(mapView);
        mapFragment = visitMapFragment;
    }

    @Override
    protected boolean dispatchTap() {
        VisitMapFragment.popupMyLocation(mapFragment, mapFragment.currentLocation);
        return super.dispatchTap();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setMarker(Drawable marker) {
        super.setMarker(marker);

    }

}
