/*
 * Draws client markers and maps a tapped marker back to its client. Item i here is paired with
 * fragment.clientList entry i because refreshClientOverlay adds both in the same loop. A tap sets
 * selectedClient, redraws the marker, centres the map and opens the popup. A tap on empty map
 * clears popups.
 */
package com.fs.xsgj.map;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fs.xsgj.model.ClientInfo;

public class ClientOverlay extends ItemizedOverlay {
	public ClientOverlay(BusinessMapFragment businessMapFragment,
			Drawable defaultMarker, MapView mapView) {
		super(defaultMarker, mapView);
		fragment = businessMapFragment;
	}

	final BusinessMapFragment fragment;

	@Override
	public boolean onTap(int index) {
		fragment.selectedClient = (ClientInfo) fragment.clientList.get(index);
		OverlayItem item = getItem(index);
		Drawable marker = fragment.getResources().getDrawable(fragment.getMarkerIcon(fragment.selectedClient.status));
		item.setMarker(marker);
		fragment.clientOverlay.updateItem(item);
		fragment.mapView.refresh();
		GeoPoint p = item.getPoint();
		fragment.mapController.animateTo(p);
		// Popups from earlier taps are not removed here.
		fragment.showClientPopup(fragment.selectedClient, p);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		fragment.hidePopups();
		// Returning false leaves the tap unconsumed after the popups are hidden.
		return false;
	}
}
