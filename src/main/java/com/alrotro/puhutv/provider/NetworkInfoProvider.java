package com.alrotro.puhutv.provider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of connection the device is on: "wifi", "cellular", "ethernet", "other", "none", or
 * "unknown" when the app may not read the network state.
 */
public class NetworkInfoProvider {

    private final Context context;

    public NetworkInfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getConnectionType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "unknown";
        }
        NetworkInfo info;
        try {
            info = manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // ACCESS_NETWORK_STATE is not granted
            return "unknown";
        }
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "cellular";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "other";
        }
    }
}
