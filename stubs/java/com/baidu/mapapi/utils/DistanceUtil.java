// Stand-in for the Baidu map SDK DistanceUtil: great-circle (haversine) distance in metres.
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class DistanceUtil {
    public static double getDistance(GeoPoint a, GeoPoint b) {
        double la1 = Math.toRadians(a.getLatitudeE6() / 1e6), la2 = Math.toRadians(b.getLatitudeE6() / 1e6);
        double dLa = la2 - la1, dLo = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
