package com.alrotro.puhutv.helper;

import android.app.Activity;

import com.alrotro.puhutv.common.AdIdStore;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Reads the device's advertising id at start-up, so it is at hand before the first ad request.
 */
public class DeviceInfoHelper {

    /**
     * Asks Google Play services for the advertising id and keeps it in AdIdStore. This blocks, so
     * it must run off the main thread; it throws when Play services cannot answer.
     */
    public void collect(Activity activity)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
        if (info != null && info.getId() != null) {
            AdIdStore.advertisingId = info.getId();
        }
    }
}
