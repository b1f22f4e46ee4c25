package com.fs.xsgj.chart;

import java.text.DecimalFormat;

import org.c.b.b;

class PercentValueFormatter implements b {
	final AttendanceChartView chartView;

	PercentValueFormatter(AttendanceChartView chartView) {
		this.chartView = chartView;
	}

	/**
	 * Rounds half-even to a whole number: 12.5 gives "12%", and 13.5 gives "14%".
	 */
	@Override
	public String a(Double value) {
		DecimalFormat mDecFormat;
		mDecFormat = new DecimalFormat("#0");
		String text = (mDecFormat.format(value) + "").toString();
		return text + "%";
	}
}
