package com.fs.xsgj.chart;

import java.text.DecimalFormat;

import org.c.b.c;

class VisitAxisFormatter implements c {
	final VisitCountChartView chartView;

	VisitAxisFormatter(VisitCountChartView chartView) {
		this.chartView = chartView;
	}

	/**
	 * The label must parse as a number; "10.0" becomes "10", with no percent sign.
	 */
	@Override
	public String a(String label) {
		DecimalFormat mDecFormat;
		Double value = Double.parseDouble(label);
		mDecFormat = new DecimalFormat("#0");
		return (mDecFormat.format(value) + "").toString();
	}
}
