package com.obsalio.mobile;

import android.content.Context;
import android.content.pm.PackageManager;

final class Permissions {

    private Permissions() {
    }

    /** Whether the app holds the permission (e.g. VIBRATE, which is optional). */
    static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
