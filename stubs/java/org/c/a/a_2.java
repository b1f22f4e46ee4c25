// Stand-in for the chart library's (obfuscated org.c) bar chart: keeps range, padding, series,
// categories, axis and labels, and draws plain vertical bars with axis and value labels.
package org.c.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public float left, top, width, height;
    public float padTop, padBottom, padLeft, padRight; // percent of the range
    public List<b> data = new ArrayList<b>();
    public List<String> categories = new ArrayList<String>();
    private final Axis axis = new Axis();
    private final Bar bar = new Bar();
    private org.c.b.b valueFormatter;

    public static class Axis {
        public double max = 100, min = 0, step = 10;
        org.c.b.c formatter;
        public void b(double v) { max = v; }
        public void a(double v) { min = v; }
        public void c(double v) { step = v; }
        public void a(org.c.b.c f) { formatter = f; }
        String label(double v) { return formatter == null ? String.valueOf(v) : formatter.a(String.valueOf(v)); }
    }

    public static class Bar {
        public boolean labelsVisible;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public void a(boolean v) { labelsVisible = v; }
        public Paint b() { return paint; }
    }

    public void b(float x, float y, float w, float h) { left = x; top = y; width = w; height = h; }
    public boolean r() { return width < height; }
    public void a(float t, float bo, float l, float ri) { padTop = t; padBottom = bo; padLeft = l; padRight = ri; }
    public void b(List<b> d) { data = d; }
    public void a(List<String> c) { categories = c; }
    public Axis k() { return axis; }
    public Bar a() { return bar; }
    public void a(org.c.b.b f) { valueFormatter = f; }

    public boolean j(Canvas cv) {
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
            b series = data.get(k);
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
                    cv.drawText(valueFormatter == null ? String.valueOf(v) : valueFormatter.a(v), bx + w / 2, by - 4, bar.paint);
            }
        }
        return true;
    }
}
