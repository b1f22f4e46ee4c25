// Stand-in for the Baidu map SDK engine listener.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);
    void onGetPermissionState(int error);
}
