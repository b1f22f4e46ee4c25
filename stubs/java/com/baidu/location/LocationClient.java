// Stand-in for the Baidu location SDK client: start()/requestLocation() post one fix from the
// xsgj.fix.* system properties to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started, pending;

    public LocationClient(Context context) {}

    public void registerLocationListener(BDLocationListener l) { listeners.add(l); }
    public void setLocOption(LocationClientOption o) { option = o; }
    public boolean isStarted() { return started; }
    public void stop() { started = false; }

    public void start() {
        if (!started) {
            started = true;
            deliver();
        }
    }

    /** 0 = a fix is on its way, 1 = not started. */
    public int requestLocation() {
        if (!started) return 1;
        deliver();
        return 0;
    }

    private void deliver() {
        if (pending) return;
        pending = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                pending = false;
                if (!started) return;
                BDLocation fix = BDLocation.fromSettings();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(fix);
            }
        });
    }
}
