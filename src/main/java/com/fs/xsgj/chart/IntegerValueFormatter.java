/*
 * Prints a bar value with no fraction digits, using DecimalFormat's default half-even rounding, so
 * 7.0 shows as 7 and 2.5 as 2.
 */
package com.fs.xsgj.chart;

import java.text.DecimalFormat;

import org.xclcharts.common.IFormatterDoubleCallBack;

class IntegerValueFormatter implements IFormatterDoubleCallBack {
	final DailySubmitChartView chartView;

	IntegerValueFormatter(DailySubmitChartView chartView) {
		this.chartView = chartView;
	}

	@Override
	public String doubleFormatter(Double value) {
		DecimalFormat mDecFormat;
		mDecFormat = new DecimalFormat("#0");
		return mDecFormat.format(value);
	}
}
