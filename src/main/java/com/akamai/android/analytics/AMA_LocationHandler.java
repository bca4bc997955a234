/*
 * Keeps the last known latitude and longitude and submits them to a visitor as strings under the
 * CSMAKEYS names.
 */
package com.akamai.android.analytics;

import android.location.Location;

import com.akamai.android.analytics.sdkutils.AMA_Constants;

import java.util.HashMap;

/**
 * AMA Location Handler is a visitor and provides collection of all the information related to location
 *
 */

public class AMA_LocationHandler implements AMA_DataProvider {

	private double longitude;
	private double latitude;

    public AMA_LocationHandler() {
    }

    @Override public void accept(AMA_VisitorInterface visitor) {
        visitor.visit(this);
    }

    @Override
    public HashMap<String,String> submitInformation() {
        HashMap<String,String> info = new HashMap<String, String>();
        // Before any update both fields are 0.0, so the map holds "0.0" for each.
        info.put(AMA_Constants.CSMAKEYS.latitude.toString(), Double.toString(latitude));
        info.put(AMA_Constants.CSMAKEYS.longitude.toString(), Double.toString(longitude));

        return info;
    }

    void updateCoordinates(Location location) {
        // A null location leaves the previous coordinates in place rather than clearing them.
        if(location != null) {
            this.longitude = location.getLongitude();
            this.latitude = location.getLatitude();
        }
    }
}
