/*
 * Labels each attendance bar as a whole-number percent, rounding with DecimalFormat's default
 * half-even rule, so 87.6 shows as "88%".
 */
package com.fs.xsgj.chart;

import java.text.DecimalFormat;

import org.xclcharts.common.IFormatterDoubleCallBack;

class PercentValueFormatter implements IFormatterDoubleCallBack {
	final AttendanceChartView chartView;

	PercentValueFormatter(AttendanceChartView chartView) {
		this.chartView = chartView;
	}

	@Override
	public String doubleFormatter(Double value) {
		DecimalFormat mDecFormat;
		mDecFormat = new DecimalFormat("#0");
		String text = mDecFormat.format(value);
		return text + "%";
	}
}
