package com.alrotro.puhutv.provider;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * What kind of device the app runs on and which model and Android version it is.
 */
public class DeviceInfoProvider {

    private final Context context;

    public DeviceInfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * "tv" in television mode, "tablet" from a smallest width of 600 dp, otherwise "phone".
     */
    public String getDeviceType() {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return "tv";
        }
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }

    public String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
