// Stand-in for the Baidu map SDK MapView: a plain FrameLayout that holds its overlays and a
// controller and draws no map. Child views placed with MapView.LayoutParams use its gravity.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController();

    public MapView(Context c) { super(c); }
    public MapView(Context c, AttributeSet a) { super(c, a); }

    public MapController getController() { return controller; }
    public List<Overlay> getOverlays() { return overlays; }
    public void refresh() { invalidate(); }
    public void onPause() {}
    public void onResume() {}
    public void destroy() { overlays.clear(); removeAllViews(); }
    public void onSaveInstanceState(Bundle b) {}

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int BOTTOM_CENTER = 81; // Gravity.BOTTOM | CENTER_HORIZONTAL
        public GeoPoint point;
        public int x, y;

        public LayoutParams(int w, int h, GeoPoint point, int x, int y, int align) {
            super(w, h, align);
            this.point = point; this.x = x; this.y = y;
        }
    }
}
