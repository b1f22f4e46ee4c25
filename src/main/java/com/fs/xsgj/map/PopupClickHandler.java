/*
 * Closes the location popup when it is clicked, whatever the index.
 */
package com.fs.xsgj.map;

import com.baidu.mapapi.map.PopupClickListener;

class PopupClickHandler implements PopupClickListener {

	final BusinessMapFragment fragment;

	PopupClickHandler(BusinessMapFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClickedPopup(int index) {
		fragment.popupOverlay.hidePop();
	}

}
