// Stand-in for the chart library's (XCL-Charts) system-info helper.
package org.xclcharts.common;

import android.os.Build;

public class SysinfoHelper {
    /** Hardware acceleration exists from API 11. */
    public boolean supportHardwareAccelerated() { return Build.VERSION.SDK_INT >= 11; }
}
