// Stand-in for the Baidu map SDK popup: shows the view as a child of the MapView; a tap on it
// calls the listener with index 0.
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
    private final MapView mapView;
    private final PopupClickListener listener;
    private View shown;

    public PopupOverlay(MapView mapView, PopupClickListener l) { this.mapView = mapView; listener = l; }

    public void showPopup(View v, GeoPoint p, int yOffset) {
        hidePop();
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View x) { if (listener != null) listener.onClickedPopup(0); }
        });
        mapView.addView(v, new MapView.LayoutParams(-2, -2, p, 0, -yOffset, MapView.LayoutParams.BOTTOM_CENTER));
        shown = v;
    }

    public void hidePop() {
        if (shown != null) mapView.removeView(shown);
        shown = null;
    }
}
