/*
 * Address field with a refresh label that starts locating as soon as it is built. initLocation
 * creates a Baidu LocationClient, registers a LocationReceiver that is given this view, applies
 * the shared option and requests a fix while the edit shows a placeholder. Refresh taps repeat the
 * request, and stopLocation releases the client. Results land in package-private fields that the
 * getters read.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.fs.xsgj.R;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.util.AppUtils;

/**
 * Title: LocationInfoView
 */
public class LocationInfoView extends LinearLayout implements View.OnClickListener{

    private Context context;

    ClearEditText addressEdit;
    private TextView refreshView;

    //定位
    private LocationClient locationClient = null;
    //位置信息监听器
    private LocationReceiver listener = null;
    /**
     * The getters return these defaults until code in this package assigns the fields.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    String address = "";
    int locationType = -1;// 定位类型
    ClientInfo locationInfo;

    public LocationInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_location_info_view, this, true);

        addressEdit = (ClearEditText) findViewById(R.id.et_contact_address);
        refreshView = (TextView)findViewById(R.id.tv_refresh);
        refreshView.setOnClickListener(this);

        initLocation();
    }

    private void initLocation() {
        listener = new LocationReceiver(this);
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(listener);
        locationClient.setLocOption(AppUtils.getLocationOption());

        // Unlike ClientAddressView, this view makes the first request here, so constructing it
        // starts locating at once.
        requestLocation();
    }

    private void requestLocation() {
        addressEdit.setText("正在获取位置信息...");
        locationClient.start();
        locationClient.requestLocation();
    }

    public void stopLocation(){
        // The null check lets this run more than once; once cleared, the client is not recreated
        // by this class.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
            listener = null;
        }
    }

    public String getAddress(){
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLocationType() {
        return locationType;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_refresh:
                requestLocation();
                break;
        }
    }
}
