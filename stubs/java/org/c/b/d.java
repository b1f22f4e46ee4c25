// Stand-in for the chart library's (obfuscated org.c) system-info helper.
package org.c.b;

import android.os.Build;

public class d {
    /** Hardware acceleration exists from API 11. */
    public boolean a() { return Build.VERSION.SDK_INT >= 11; }
}
