// Stand-in for the chart library's (obfuscated org.c) bar series: key, values, colour.
package org.c.a;

import java.util.List;

public class b {
    public final String key;
    public final List<Double> values;
    public final int color;

    public b(String key, List<Double> values, Integer color) {
        this.key = key; this.values = values; this.color = color == null ? 0xff0471d0 : color;
    }
}
