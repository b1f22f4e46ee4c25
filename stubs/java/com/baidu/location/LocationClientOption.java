// Stand-in for the Baidu location SDK option; values are kept, no fix is periodic here.
package com.baidu.location;

public class LocationClientOption {
    public boolean openGps;
    public String coorType, addrType;
    public int scanSpan;

    public void setOpenGps(boolean b) { openGps = b; }
    public void setCoorType(String s) { coorType = s; }
    public void setAddrType(String s) { addrType = s; }
    public void setScanSpan(int ms) { scanSpan = ms; }
}
