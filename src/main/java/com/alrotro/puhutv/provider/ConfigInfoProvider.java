package com.alrotro.puhutv.provider;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device settings events are read in: language and time zone.
 */
public class ConfigInfoProvider {

    private final Context context;

    public ConfigInfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The language of the current configuration, such as "tr".
     */
    public String getLanguage() {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;
        return locale != null ? locale.getLanguage() : Locale.getDefault().getLanguage();
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
