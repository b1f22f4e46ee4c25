// Stand-in for the chart library's (XCL-Charts) bar chart: keeps range, padding, series,
// categories, axis and labels, and draws plain vertical bars with axis and value labels.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import java.util.ArrayList;
import java.util.List;

import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;

public class BarChart {
    public float left, top, width, height;
    public float padTop, padBottom, padLeft, padRight; // percent of the range
    public List<BarData> data = new ArrayList<BarData>();
    public List<String> categories = new ArrayList<String>();
    private final DataAxis axis = new DataAxis();
    private final Bar bar = new Bar();
    private IFormatterDoubleCallBack valueFormatter;

    public static class DataAxis {
        public double max = 100, min = 0, step = 10;
        IFormatterTextCallBack formatter;
        public void setAxisMax(double v) { max = v; }
        public void setAxisMin(double v) { min = v; }
        public void setAxisSteps(double v) { step = v; }
        public void setLabelFormatter(IFormatterTextCallBack f) { formatter = f; }
        String label(double v) { return formatter == null ? String.valueOf(v) : formatter.textFormatter(String.valueOf(v)); }
    }

    public static class Bar {
        public boolean labelsVisible;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public void setItemLabelVisible(boolean v) { labelsVisible = v; }
        public Paint getItemLabelPaint() { return paint; }
    }

    public void setChartRange(float x, float y, float w, float h) { left = x; top = y; width = w; height = h; }
    public boolean isVerticalScreen() { return width < height; }
    public void setPadding(float top, float bottom, float left, float right) { padTop = top; padBottom = bottom; padLeft = left; padRight = right; }
    public void setDataSource(List<BarData> d) { data = d; }
    public void setCategories(List<String> c) { categories = c; }
    public DataAxis getDataAxis() { return axis; }
    public Bar getBar() { return bar; }
    public void setItemLabelFormatter(IFormatterDoubleCallBack f) { valueFormatter = f; }

    public boolean render(Canvas cv) {
        float x0 = left + width * padLeft / 100, x1 = left + width * (1 - padRight / 100);
        float y0 = top + height * padTop / 100, y1 = top + height * (1 - padBottom / 100);
        double span = axis.max - axis.min;
        if (span <= 0 || x1 <= x0 || y1 <= y0) return false;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xff808080);
        p.setTextSize(bar.paint.getTextSize());
        cv.drawLine(x0, y0, x0, y1, p);
        cv.drawLine(x0, y1, x1, y1, p);
        p.setTextAlign(Paint.Align.RIGHT);
        if (axis.step > 0)
            for (double v = axis.min; v <= axis.max + 1e-9; v += axis.step)
                cv.drawText(axis.label(v), x0 - 4, (float) (y1 - (v - axis.min) / span * (y1 - y0)), p);
        int n = categories.size();
        if (n == 0) return true;
        float slot = (x1 - x0) / n;
        p.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) cv.drawText(categories.get(i), x0 + slot * (i + .5f), y1 + p.getTextSize() + 4, p);
        int s = data.size();
        for (int k = 0; k < s; k++) {
            BarData series = data.get(k);
            Paint fill = new Paint();
            fill.setColor(series.color);
            float w = slot * .6f / s;
            for (int i = 0; i < n && i < series.values.size(); i++) {
                Double v = series.values.get(i);
                if (v == null) continue;
                float bx = x0 + slot * (i + .2f) + w * k;
                float by = (float) (y1 - (Math.min(v, axis.max) - axis.min) / span * (y1 - y0));
                cv.drawRect(bx, by, bx + w, y1, fill);
                if (bar.labelsVisible)
                    cv.drawText(valueFormatter == null ? String.valueOf(v) : valueFormatter.doubleFormatter(v), bx + w / 2, by - 4, bar.paint);
            }
        }
        return true;
    }
}
