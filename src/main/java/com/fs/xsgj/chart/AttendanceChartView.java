/*
 * Turns the server rows into a single-series bar chart of normal attendance per date, shown as
 * percentages, with one bar per date. All parsing and chart setup happen in the constructor, so
 * the chart is fixed once built; drawChart only renders it when the base view draws.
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

public class AttendanceChartView extends BaseChartView {
	private BarChart chart = null;
	/**
	 * Category labels, kept index-aligned with the values list.
	 */
	private List<String> dates = new LinkedList<String>();
	private List<BarData> dataSets = new LinkedList<BarData>();

	public AttendanceChartView(Context context, ResponseParser parser) {
		super(context);
		chart = new BarChart();
		loadData(parser);
	}

	private void loadData(ResponseParser parser) {
		List<Double> normalVals = new LinkedList<Double>();
		JSONArray jarray = parser.getRows();
		for (int i = 0; i < jarray.length(); i++) {
			try {
				JSONObject object = jarray.getJSONObject(i);
				// Both fields are read before either list grows, so a row missing either one is
				// skipped whole and the labels stay aligned with the bars.
				double value = object.getDouble("normal");

				dates.add(object.getString("date"));
				normalVals.add(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		BarData series = new BarData("正常出勤", normalVals, Color.rgb(4, 113, 208));
		dataSets.add(series);

		try {
			// The chart spans the full screen width and half its height, using the sizes the base
			// constructor stored before this call.
			chart.setChartRange(0.0F, 0.0F, getScreenWidth(), getScreenHeight() / 2);
			if (!chart.isVerticalScreen()) {
				chart.setPadding(8.0F, 32.0F, 18.0F, 10.0F);
			} else {
				chart.setPadding(5.0F, 10.0F, 15.0F, 15.0F);
			}

			chart.setDataSource(dataSets);
			chart.setCategories(dates);

			// A fixed axis from 0 to 100 in steps of 20 gives labels 0%, 20%, up to 100%, through
			// PercentAxisFormatter.
			chart.getDataAxis().setAxisMax(100.0);
			chart.getDataAxis().setAxisMin(0.0);
			chart.getDataAxis().setAxisSteps(20.0);
			chart.getDataAxis().setLabelFormatter(new PercentAxisFormatter(this));

			chart.getBar().setItemLabelVisible(true);
			chart.getBar().getItemLabelPaint().setColor(Color.BLACK);
			chart.getBar().getItemLabelPaint().setTextSize(12);
			chart.getBar().getItemLabelPaint().setTextAlign(Paint.Align.CENTER);

			chart.setItemLabelFormatter(new PercentValueFormatter(this));
		} catch (Exception e) {
		}

	}

	@Override
	public void drawChart(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
			Log.e("CheckOnWorkView", e.toString());
		}
	}
}
