/*
 * Hides the fragment's popup overlay on any popup click, whatever index is reported.
 */
package com.fs.xsgj.map;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * 弹出窗口句柄，点击后关闭弹出窗口
 *
 */
class PopupListener implements PopupClickListener {
    final VisitMapFragment mapFragment;

    PopupListener(VisitMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onClickedPopup(int index) {
        mapFragment.popupOverlay.hidePop();
    }

}
