// Stand-in for the Baidu map SDK search: reverseGeocode answers on the main thread with the
// asked point and the address from system property xsgj.fix.addr, with the error code from
// xsgj.geo.error (default 0; a failed lookup, as when the network is down, answers non-zero).
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
    private MKSearchListener listener;

    public boolean init(BMapManager m, MKSearchListener l) { listener = l; return true; }
    public void destory() { listener = null; }

    public int reverseGeocode(GeoPoint p) {
        final MKAddrInfo info = new MKAddrInfo();
        final int error = Integer.getInteger("xsgj.geo.error", 0);
        info.geoPt = p;
        info.strAddr = System.getProperty("xsgj.fix.addr", "北京市东城区");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onGetAddrResult(info, error); }
        });
        return 0;
    }
}
