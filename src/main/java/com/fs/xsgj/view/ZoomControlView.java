/*
 * Pair of zoom buttons that drive the controller of an attached MapView. setMapView must be called
 * before either button is clicked; otherwise the click throws a NullPointerException.
 */
package com.fs.xsgj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.MapView;
import com.fs.xsgj.R;

/**
 * 自定义缩放按钮
 */
public class ZoomControlView extends RelativeLayout implements View.OnClickListener{

    private MapView mapView;
    private Button zoomInButton;
    private Button zoomOutButton;

    public ZoomControlView(Context context, AttributeSet attrs) {
        // This two-argument constructor is the one used when inflating from XML, and it passes
        // style 0.
        this(context, attrs, 0);
    }

    public ZoomControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initButtons();
    }

    private void initButtons() {
        // With a null root, the layout's own layout_ attributes are not applied, so addView gives
        // the inflated view default parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.zoom_controls_layout, null);
        zoomInButton = (Button) view.findViewById(R.id.zoomin);
        zoomOutButton = (Button) view.findViewById(R.id.zoomout);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        addView(view);
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onClick(View v) {
        if (mapView == null) {
            throw new NullPointerException("you can call setMapView(MapView mapView) at first");
        } else {
            // The button's id chooses zoomIn or zoomOut on the map controller; other ids do
            // nothing.
            switch (v.getId()) {
                case R.id.zoomin:
                    mapView.getController().zoomIn();
                    break;
                case R.id.zoomout:
                    mapView.getController().zoomOut();
                    break;
            }

        }
    }

}
