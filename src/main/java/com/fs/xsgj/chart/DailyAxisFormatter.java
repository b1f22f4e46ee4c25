package com.fs.xsgj.chart;

import java.text.DecimalFormat;

import org.c.b.c;

class DailyAxisFormatter implements c {
	final DailySubmitChartView chartView;

	DailyAxisFormatter(DailySubmitChartView chartView) {
		this.chartView = chartView;
	}

	/**
	 * The label must parse as a number; "4.0" becomes "4", with no percent sign.
	 */
	@Override
	public String a(String label) {
		DecimalFormat mDecFormat;
		Double value = Double.parseDouble(label);
		mDecFormat = new DecimalFormat("#0");
		return (mDecFormat.format(value) + "").toString();
	}
}
