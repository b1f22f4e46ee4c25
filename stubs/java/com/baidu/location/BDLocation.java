// Stand-in for the Baidu location SDK: one fix, taken from system properties xsgj.fix.lat/lon/addr.
package com.baidu.location;

public class BDLocation {
    double lat, lon;
    String addr;

    static BDLocation fromSettings() {
        BDLocation l = new BDLocation();
        l.lat = Double.parseDouble(System.getProperty("xsgj.fix.lat", "39.915"));
        l.lon = Double.parseDouble(System.getProperty("xsgj.fix.lon", "116.404"));
        l.addr = System.getProperty("xsgj.fix.addr", "北京市东城区");
        return l;
    }

    public double getLatitude() { return lat; }
    public double getLongitude() { return lon; }
    /**
     * Always 100 here, while the Baidu SDK gives each fix its own accuracy radius.
     */
    public float getRadius() { return 100f; }
    public float getDerect() { return 0f; }
    public String getAddrStr() { return addr; }
    /** 161 = network fix. */
    public int getLocType() { return 161; }
}
