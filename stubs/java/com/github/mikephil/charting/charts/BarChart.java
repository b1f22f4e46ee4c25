// Stand-in for MPAndroidChart's BarChart: the app only places it in layouts and hides it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BarChart extends View {
    public BarChart(Context c) { super(c); }
    public BarChart(Context c, AttributeSet a) { super(c, a); }
}
