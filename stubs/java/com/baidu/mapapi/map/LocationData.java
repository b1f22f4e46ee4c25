// Stand-in for the Baidu map SDK own-position data.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude, longitude;
    public float accuracy, direction;
}
