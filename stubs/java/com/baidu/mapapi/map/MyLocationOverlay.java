// Stand-in for the Baidu map SDK own-position layer.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
    protected final MapView mapView;
    private LocationData data;

    public MyLocationOverlay(MapView mapView) { this.mapView = mapView; }

    public void setData(LocationData d) { data = d; }
    public boolean enableCompass() { return true; }
    public void setMarker(Drawable d) {}
    protected boolean dispatchTap() { return false; }
}
