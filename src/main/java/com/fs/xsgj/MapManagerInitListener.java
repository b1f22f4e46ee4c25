package com.fs.xsgj;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

/**
 * Receives the Baidu map engine's network and key-check results. They are only logged.
 */
public class MapManagerInitListener implements MKGeneralListener {

	@Override
	public void onGetNetworkState(int error) {
		Log.i("MapManagerInitListener", "network state: " + error);
	}

	@Override
	public void onGetPermissionState(int error) {
		Log.i("MapManagerInitListener", "permission state: " + error);
	}
}
