/*
 * Turns the result of a reverse-geocode search into the selected client's popup on the map.
 * BusinessMapFragment.initSearch registers it with MKSearch, and its onActivityResult starts the
 * search after findClientById has set selectedIndex. A success reads the fragment's shared state
 * (clientList, clientOverlay, selectedIndex), sets selectedClient and opens the popup through
 * showClientPopup. The other search callbacks are empty.
 */
package com.fs.xsgj.map;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.util.ToastHelper;

class AddrSearchListener implements MKSearchListener {


	final BusinessMapFragment fragment;

	AddrSearchListener(BusinessMapFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo mkAddrInfo, int iError) {
		// Only iError 0 moves the map and shows the popup. Any other result leaves the map and the
		// popups unchanged, closes the loading dialog and says the lookup failed.
		if (iError == 0) {
			// The map is centred on the point the search returns, which is the point built from
			// the client's latitude and longitude.
			fragment.mapView.getController().animateTo(mkAddrInfo.geoPt);
			fragment.dismissLoading();
			// Popups from earlier taps are cleared first. showClientPopup adds a new view each
			// time, so without this they would stack up.
			fragment.hidePopups();
			// selectedIndex was set by findClientById when the client was looked up by id, just
			// before the search began.
			fragment.selectedClient = (ClientInfo) fragment.clientList
					.get(fragment.selectedIndex);
			OverlayItem item = fragment.clientOverlay
					.getItem(fragment.selectedIndex);

			// The marker is redrawn with the status icon so it matches the client it stands for.
			item.setMarker(fragment.getResources().getDrawable(
					fragment.getMarkerIcon(fragment.selectedClient.status)));
			//指定显示的弹出窗口内容是自定义布局
			fragment.showClientPopup(fragment.selectedClient, mkAddrInfo.geoPt);
		} else {
			fragment.dismissLoading();
			ToastHelper.getInstance().showAlertToast(fragment.getActivity(), "获取位置信息失败");
		}
	}

	/**
	 * Only address results are used. Bus, route, POI, share-URL and suggestion results are
	 * ignored.
	 */
	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {

	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {

	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int iError) {

	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type,
			int iError) {

	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int iError) {

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result,
			int iError) {

	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result,
			int iError) {

	}

}
