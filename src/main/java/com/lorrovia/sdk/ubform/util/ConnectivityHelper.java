/*
 * Answers whether the device is online right now by asking the system's ConnectivityManager for
 * its active network.
 */
package com.lorrovia.sdk.ubform.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a network connection now.
 */
public class ConnectivityHelper {

    private final ConnectivityManager connectivityManager;

    private ConnectivityHelper(Context context) {
        // The service is looked up through the application context, not the caller's context.
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static ConnectivityHelper getInstance(Context context) {
        // Each call builds a new helper; no instance is kept.
        return new ConnectivityHelper(context);
    }

    public boolean isOnline() {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as offline, and so does a network that exists but is not
        // connected yet.
        return network != null && network.isConnected();
    }
}
