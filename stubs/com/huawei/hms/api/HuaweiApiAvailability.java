// Stand-in for HMS's HuaweiApiAvailability (HMS is not served): whether HMS Core can be used on
// this device. The stand-in has no HMS Core, so the answer is always "service missing".
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {

    /** HMS Core is not installed (0 would mean it is usable). */
    public static final int SERVICE_MISSING = 1;

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
