// Stand-in for the Baidu map SDK popup listener.
package com.baidu.mapapi.map;

public interface PopupClickListener {
    void onClickedPopup(int index);
}
