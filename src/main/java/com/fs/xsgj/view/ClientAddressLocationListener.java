/*
 * Receives Baidu location results and writes them into the public fields and address edit field of
 * one ClientAddressView. A null result only clears the field. Otherwise the coordinates, address
 * and location type are copied in. The field then shows the address or, when there is none, an
 * empty text with a manual-entry hint.
 */
package com.fs.xsgj.view;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fs.xsgj.util.LogUtils;

public class ClientAddressLocationListener implements BDLocationListener {

    final ClientAddressView addressView;

    public ClientAddressLocationListener(ClientAddressView addressView) {
        this.addressView = addressView;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // In the null case the stored latitude, longitude, address and type keep whatever values
        // they held before.
        if (location == null) {
            addressView.addressEdit.setText("");
        } else {
            LogUtils.info("LocationInfo", String.valueOf(location.getLocType()));
            LogUtils.info("LocationInfo", "latitude..."+location.getLatitude());
            // When an address string exists it is shown in the field. Otherwise coordinates and
            // type are still stored, the loading text is cleared, and a hint asks for manual
            // entry.
            if (!TextUtils.isEmpty(location.getAddrStr())) {
                addressView.latitude = location.getLatitude();
                addressView.longitude = location.getLongitude();
                addressView.address = location.getAddrStr();
                addressView.locationType = location.getLocType();
                addressView.addressEdit.setText(location.getAddrStr());
            } else {

                addressView.latitude = location.getLatitude();
                addressView.longitude = location.getLongitude();
                // Here address receives the value that TextUtils.isEmpty reported as null or
                // empty, so callers reading address must handle both.
                addressView.address = location.getAddrStr();
                addressView.locationType = location.getLocType();
                addressView.addressEdit.setText("");
                addressView.addressEdit.setHint("获取位置信息失败，请手动输入");
            }
        }
    }

    /**
     * POI results are ignored; only onReceiveLocation updates the view.
     */
    @Override
    public void onReceivePoi(BDLocation location) {
    }

}
