/*
 * Turns an attendance axis label into a whole-number percent. The text is parsed as a double,
 * printed without fraction digits and given a percent suffix, so "40.0" becomes "40%".
 */
package com.fs.xsgj.chart;

import java.text.DecimalFormat;

import org.xclcharts.common.IFormatterTextCallBack;

class PercentAxisFormatter implements IFormatterTextCallBack {
	final AttendanceChartView chartView;

	PercentAxisFormatter(AttendanceChartView chartView) {
		this.chartView = chartView;
	}

	@Override
	public String textFormatter(String label) {
		DecimalFormat mDecFormat;
		Double value = Double.parseDouble(label);
		mDecFormat = new DecimalFormat("#0");
		String text = mDecFormat.format(value);
		return text + "%";
	}
}
