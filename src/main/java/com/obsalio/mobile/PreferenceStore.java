package com.obsalio.mobile;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push SDK's saved values, kept in named preference files (e.g. the last push id, the
 * notification action sets, the activity a tapped push opens).
 */
final class PreferenceStore {

    private static PreferenceStore instance;

    private final Context context;

    private PreferenceStore(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The application's one store. */
    static synchronized PreferenceStore get(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    String get(String file, String key, String defaultValue) {
        return preferences(file).getString(key, defaultValue);
    }

    boolean get(String file, String key, boolean defaultValue) {
        return preferences(file).getBoolean(key, defaultValue);
    }

    void put(String file, String key, String value) {
        preferences(file).edit().putString(key, value).apply();
    }

    private SharedPreferences preferences(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
