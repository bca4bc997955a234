package com.akamai.android.analytics.sdkutils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alrotro.puhutv.util.Backend;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers shared by the SDK classes.
 */
public final class AMA_Utils {

    private AMA_Utils() {
    }

    /**
     * Sends one beacon line as a GET (through Backend, so a run can point it at a local server).
     * The reply body is not read; an error status throws, as does a network failure.
     */
    public static void httpSend(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.url(url)).openConnection();
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new IOException("Beacon refused with status " + responseCode + ": " + url);
            }
        } finally {
            connection.disconnect();
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
