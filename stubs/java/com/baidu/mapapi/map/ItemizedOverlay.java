// Stand-in for the Baidu map SDK marker layer (the app uses it raw). Taps are calls to onTap.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {
    protected final MapView mapView;
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    /**
     * The default marker drawable is dropped here, whereas the Baidu layer draws its items with
     * it.
     */
    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.mapView = mapView;
    }

    public void addItem(List list) { for (Object o : list) items.add((OverlayItem) o); }
    public boolean removeItem(OverlayItem item) { return items.remove(item); }
    public boolean removeAll() { items.clear(); return true; }
    public boolean updateItem(OverlayItem item) { return items.contains(item); }
    public OverlayItem getItem(int i) { return items.get(i); }
    public int size() { return items.size(); }

    protected boolean onTap(int index) { return false; }
    public boolean onTap(GeoPoint pt, MapView mapView) { return false; }
}
