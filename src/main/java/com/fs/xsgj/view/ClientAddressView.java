/*
 * Address field that inflates a layout holding a clearable address edit and a refresh label. It
 * wires a Baidu LocationClient to a ClientAddressLocationListener, which is given this view. A
 * location is requested only when setAddress gets an empty address or refresh is tapped, and
 * stopLocation releases the client. The coordinates, address and type sit in package-private
 * fields read back through the getters.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.fs.xsgj.R;
import com.fs.xsgj.util.AppUtils;

/**
 * Title: ClientAddressView
 */
public class ClientAddressView extends LinearLayout implements View.OnClickListener{

    private Context context;

    ClearEditText addressEdit;
    private TextView refreshView;

    //定位
    private LocationClient locationClient = null;
    //位置信息监听器
    private ClientAddressLocationListener listener = null;
    /**
     * The getters return these defaults (0.0, empty string and -1) until code in this package
     * assigns the fields.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    String address = "";
    int locationType = -1;// 定位类型

    public ClientAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_client_address_view, this, true);

        refreshView = (TextView)findViewById(R.id.tv_refresh);
        addressEdit = (ClearEditText) findViewById(R.id.et_contact_address);
        refreshView.setOnClickListener(this);

        initLocation();
    }


    private void initLocation() {
        listener = new ClientAddressLocationListener(this);
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(listener);
        locationClient.setLocOption(AppUtils.getLocationOption());
    }

    private void requestLocation() {
        addressEdit.setText("正在获取位置信息...");
        // Needs the client created in initLocation, so it must not run after stopLocation has set
        // the client to null.
        locationClient.start();
        locationClient.requestLocation();
    }

    public void stopLocation(){
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
            listener = null;
        }
    }

    public void setAddress(String address){
        // A non-empty address is shown as given; an empty or null one starts a location request
        // instead.
        if(!TextUtils.isEmpty(address)){
            addressEdit.setText(address);
        }else{
            requestLocation();
        }
    }

    public String getAddress(){
        return address;
    }

    public String getAddressText() {
        // Returns the trimmed text of the edit, which is separate from the address field and can
        // be the placeholder while locating is in progress.
        String addressText = addressEdit.getText().toString().trim();
        if(TextUtils.isEmpty(addressText)){
            addressText = "";
        }
        return addressText;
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
