/*
 * Builds a one-series bar chart of submission counts per week day from the server rows. The data
 * axis is sized from the response's maxCount. All setup runs in the constructor, and drawChart
 * only renders the finished chart.
 */
package com.fs.xsgj.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import com.fs.xsgj.util.ResponseParser;

import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.BarData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailySubmitChartView extends BaseChartView {
	private BarChart chart = null;
	/**
	 * Week-day labels, index-aligned with the counts list.
	 */
	private List<String> weekDays = new LinkedList<String>();
	private List<BarData> dataSets = new LinkedList<BarData>();

	public DailySubmitChartView(Context context, ResponseParser parser) {
		super(context);
		chart = new BarChart();
		loadData(parser);
	}

	private void loadData(ResponseParser parser) {
		List<Double> counts = new LinkedList<Double>();
		JSONArray jarray = parser.getRows();
		for (int i = 0; i < jarray.length(); i++) {
			try {
				JSONObject object = jarray.getJSONObject(i);
				// Reading both fields before adding anything means a row missing either one is
				// dropped entirely.
				double value = object.getDouble("submitNum");

				weekDays.add(object.getString("weekDay"));
				counts.add(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		BarData series = new BarData("已交人数", counts, Color.rgb(4, 113, 208));
		dataSets.add(series);

		try {
			chart.setChartRange(0.0F, 0.0F, getScreenWidth(), getScreenHeight() / 2);
			if (!chart.isVerticalScreen()) {
				chart.setPadding(8.0F, 32.0F, 12.0F, 10.0F);
			} else {
				chart.setPadding(5.0F, 10.0F, 10.0F, 15.0F);
			}

			chart.setDataSource(dataSets);
			chart.setCategories(weekDays);

			// Axis maximum is the next multiple of five above maxCount, split into five steps
			int maxCount = parser.getInt("maxCount");
			// For example, maxCount 12 gives step 3 and an axis from 0 to 15 with ticks at 0, 3,
			// 6, 9, 12 and 15; maxCount 10 gives the same axis, and maxCount 0 gives step 1 and an
			// axis from 0 to 5.
			int step = maxCount / 5 + 1;
			chart.getDataAxis().setAxisMax(step * 5.0);
			chart.getDataAxis().setAxisMin(0.0);
			chart.getDataAxis().setAxisSteps(step);
			chart.getDataAxis().setLabelFormatter(new DailyAxisFormatter(this));

			chart.getBar().setItemLabelVisible(true);
			chart.getBar().getItemLabelPaint().setColor(Color.BLACK);
			chart.getBar().getItemLabelPaint().setTextSize(12);
			chart.getBar().getItemLabelPaint().setTextAlign(Paint.Align.CENTER);

			// Bar value labels drop the fraction, so 7.0 shows as 7.
			chart.setItemLabelFormatter(new IntegerValueFormatter(this));
		} catch (Exception e) {
		}

	}

	@Override
	public void drawChart(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
			Log.e("DailyView", e.toString());
		}
	}
}
