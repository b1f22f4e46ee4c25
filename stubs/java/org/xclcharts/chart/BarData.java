// Stand-in for the chart library's (XCL-Charts) bar series: key, values, colour.
package org.xclcharts.chart;

import java.util.List;

public class BarData {
    public final String key;
    public final List<Double> values;
    public final int color;

    public BarData(String key, List<Double> values, Integer color) {
        this.key = key; this.values = values; this.color = color == null ? 0xff0471d0 : color;
    }
}
