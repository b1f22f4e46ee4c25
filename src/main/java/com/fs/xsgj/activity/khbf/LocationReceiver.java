/*
 * Receives each location fix and pushes it into the map activity. It copies position, accuracy
 * radius and direction into the compass layer's data, redraws the map and centres it on the fix.
 * It then finishes any work that was waiting for a fix: loading clients or starting a requested
 * visit.
 */
package com.fs.xsgj.activity.khbf;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class LocationReceiver implements BDLocationListener {
    final KhbfMapActivity activity;

    public LocationReceiver(KhbfMapActivity activity) {
        super();
        this.activity = activity;
    }

    public void onReceiveLocation(BDLocation location) {
        if(location == null) {
            return;
        }

        this.activity.currentLocation = location;
        this.activity.locationData.latitude = location.getLatitude();
        this.activity.locationData.longitude = location.getLongitude();
        this.activity.locationData.accuracy = location.getRadius();
        this.activity.locationData.direction = location.getDerect();
        this.activity.compassOverlay.setData(this.activity.locationData);
        this.activity.mapView.refresh();
        // The map point takes integer microdegrees, so degrees are scaled by 1,000,000 and
        // truncated; latitude 31.2345678 becomes 31234567.
        this.activity.mapController.animateTo(new GeoPoint(((int)(location.getLatitude() * 1000000)), ((int)(location.getLongitude() * 1000000))));
        // locating is cleared after the load, so only the first fix after a locate request loads
        // clients.
        if(this.activity.locating) {
            this.activity.loadClients();
            this.activity.locating = false;
        }

        // The loading dialog is closed even when no client is selected and no visit starts.
        if(this.activity.visitRequested) {
            this.activity.dismissLoading();
            if(this.activity.currentClient != null) {
                this.activity.startVisit(this.activity.currentClient);
            }
        }
    }

    public void onReceivePoi(BDLocation location) {
    }
}
