package com.alrotro.puhutv.provider;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Whether a user is signed in, from the flag the home screen keeps in the default preferences.
 */
public class UserInfoProvider {

    private final Context context;

    public UserInfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isLoggedIn() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isUserLoggeddIn", false);
    }
}
