package com.fs.xsgj.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import com.fs.xsgj.util.ResponseParser;

import org.c.a.a_2;
import org.c.a.b;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chart of each row's "num" labelled by its "name", scaled from the response's maxCount.
 */
public class VisitCountChartView extends BaseChartView {
	private a_2 chart = null;
	private List<String> names = new LinkedList<String>();
	private List<b> dataSets = new LinkedList<b>();

	public VisitCountChartView(Context context, ResponseParser parser) {
		super(context);
		// chart must exist before loadData runs, and super(context) has already read the display
		// size used there.
		chart = new a_2();
		loadData(parser);
	}

	private void loadData(ResponseParser parser) {
		List<Double> normalVals = new LinkedList<Double>();
		JSONArray jarray = parser.getRows();
		for (int i = 0; i < jarray.length(); i++) {
			try {
				// A row that throws is printed and skipped, and the loop goes on with the next
				// row.
				JSONObject object = jarray.getJSONObject(i);
				double value = object.getDouble("num");

				names.add(object.getString("name"));
				normalVals.add(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		b series = new b("拜访月总数量", normalVals, Color.rgb(4, 113, 208));
		dataSets.add(series);

		try {
			// Full display width and half its height; a 1080x1920 display gives 1080 and 960.
			chart.b(0.0F, 0.0F, getScreenWidth(), getScreenHeight() / 2);
			if (!chart.r()) {
				chart.a(8.0F, 32.0F, 12.0F, 10.0F);
			} else {
				chart.a(5.0F, 10.0F, 10.0F, 15.0F);
			}

			chart.b(dataSets);
			chart.a(names);

			// Axis maximum is the next multiple of five above maxCount, split into five steps
			int maxCount = parser.getInt("maxCount");
			// maxCount 23 gives step 5 and 25, and 20 also gives 25, not 20. Division truncates,
			// so 0 to 4 give step 1.
			int step = maxCount / 5 + 1;
			chart.k().b(step * 5.0);
			chart.k().a(0.0);
			chart.k().c(step);
			chart.k().a(new VisitAxisFormatter(this));

			chart.a().a(true);
			chart.a().b().setColor(Color.BLACK);
			chart.a().b().setTextSize(20);
			chart.a().b().setTextAlign(Paint.Align.CENTER);

			chart.a(new VisitValueFormatter(this));
		} catch (Exception e) {
		}

	}

	@Override
	public void drawChart(Canvas canvas) {
		try {
			chart.j(canvas);
		} catch (Exception e) {
			Log.e("KhbfView", e.toString());
		}
	}
}
