// Stand-in for the Baidu map SDK engine: init reports the key check, start the network state,
// both as success (0), to the listener on the main thread; stop only stops.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {
    private MKGeneralListener listener;

    public BMapManager(Context context) {}

    public boolean init(MKGeneralListener l) { listener = l; return report(true); }
    public boolean start() { return report(false); }
    public boolean stop() { return true; }

    private boolean report(final boolean permission) {
        final MKGeneralListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (permission) l.onGetPermissionState(0); else l.onGetNetworkState(0);
            }
        });
        return true;
    }
}
