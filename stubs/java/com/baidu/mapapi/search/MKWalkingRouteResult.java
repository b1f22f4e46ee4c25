// Stand-in for the Baidu map SDK search result type (only a parameter type in the app).
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
