// Stand-in for the chart library's (XCL-Charts) axis-label formatter callback.
package org.xclcharts.common;

public interface IFormatterTextCallBack {
    String textFormatter(String value);
}
