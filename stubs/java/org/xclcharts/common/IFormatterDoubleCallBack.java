// Stand-in for the chart library's (XCL-Charts) value-label formatter callback.
package org.xclcharts.common;

public interface IFormatterDoubleCallBack {
    String doubleFormatter(Double value);
}
