/*
 * Shows the user's position and, when tapped, opens the fragment's location popup built from
 * lastLocation.
 */
package com.fs.xsgj.map;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;

class LocationOverlay extends MyLocationOverlay {


	final BusinessMapFragment fragment;

	public LocationOverlay(BusinessMapFragment fragment, MapView mapView) {
		super(mapView);
		this.fragment = fragment;
	}

	@Override
	protected boolean dispatchTap() {
		fragment.showLocationPopup(fragment.lastLocation);
		return super.dispatchTap();
	}

	@Override
	public void setMarker(Drawable paramDrawable) {
		super.setMarker(paramDrawable);
	}

}
