package com.alrotro.puhutv.helper;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Facts about this installation that pick the measurement site and identify the device to the
 * account.
 */
public final class AppConfig {

    /** The country whose audience the primary measurement site counts. */
    private static final String PRIMARY_COUNTRY = "tr";

    private AppConfig() {
    }

    /**
     * Whether the viewer counts for the primary site (in Turkey) rather than the one for viewers
     * abroad. The country comes from the SIM card, else the mobile network, else the device locale;
     * with none of them known the viewer counts as primary.
     */
    public static boolean isPrimarySite(Context context) {
        String country = "";
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            country = nonNull(telephony.getSimCountryIso());
            if (country.isEmpty()) {
                country = nonNull(telephony.getNetworkCountryIso());
            }
        }
        if (country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country.isEmpty() || PRIMARY_COUNTRY.equalsIgnoreCase(country);
    }

    /**
     * The token this device registers under with the account: Android's id for the device
     * (Settings.Secure.ANDROID_ID).
     */
    public static String getDeviceToken(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
