/*
 * Closes the activity's map popup when the popup is clicked, whichever index was hit.
 */
package com.fs.xsgj.activity.khbf;

import com.baidu.mapapi.map.PopupClickListener;

class PopupClickHandler implements PopupClickListener {
    final KhbfMapActivity activity;

    PopupClickHandler(KhbfMapActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClickedPopup(int index) {
        activity.popupOverlay.hidePop();
    }
}
