package com.alrotro.puhutv.provider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's package name and version, as analytics events report them.
 */
public class AppInfoProvider {

    private final Context context;

    public AppInfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * The version name from the package manager, or null when the package cannot be read.
     */
    public String getVersionName() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
