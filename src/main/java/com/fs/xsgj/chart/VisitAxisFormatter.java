/*
 * Formats the visit chart's axis labels as whole numbers by parsing the label text as a double and
 * printing it without fraction digits, so "12.0" becomes "12".
 */
package com.fs.xsgj.chart;

import java.text.DecimalFormat;

import org.xclcharts.common.IFormatterTextCallBack;

class VisitAxisFormatter implements IFormatterTextCallBack {
	final VisitCountChartView chartView;

	VisitAxisFormatter(VisitCountChartView chartView) {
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
