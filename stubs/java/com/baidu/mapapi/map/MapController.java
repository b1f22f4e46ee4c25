// Stand-in for the Baidu map SDK camera: keeps centre and zoom (3..19).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private GeoPoint center;
    private float zoom = 12;

    public void enableClick(boolean b) {}
    public void animateTo(GeoPoint p) { center = p; }
    public float setZoom(float z) { return zoom = Math.max(3, Math.min(19, z)); }
    public boolean zoomIn() { setZoom(zoom + 1); return true; }
    public boolean zoomOut() { setZoom(zoom - 1); return true; }
}
