/*
 * Formats the daily-submission chart's axis labels as whole numbers. The label text is parsed as a
 * double and printed with no fraction digits, so "15.0" becomes "15".
 */
package com.fs.xsgj.chart;

import java.text.DecimalFormat;

import org.xclcharts.common.IFormatterTextCallBack;

class DailyAxisFormatter implements IFormatterTextCallBack {
	final DailySubmitChartView chartView;

	DailyAxisFormatter(DailySubmitChartView chartView) {
		this.chartView = chartView;
	}

	@Override
	public String textFormatter(String label) {
		DecimalFormat mDecFormat;
		Double value = Double.parseDouble(label);
		mDecFormat = new DecimalFormat("#0");
		return mDecFormat.format(value);
	}
}
