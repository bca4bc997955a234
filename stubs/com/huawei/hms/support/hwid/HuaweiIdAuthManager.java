// Stand-in for HMS's HuaweiIdAuthManager (HMS is not served): HUAWEI ID sign-in. Without HMS Core no
// sign-in screen exists: no activity answers the sign-in intent (the app shows the Huawei button only
// when HuaweiApiAvailability says HMS Core is there, which the stand-in never does), and a result
// carries an ID token only if one is handed in as the EXTRA_ID_TOKEN extra; otherwise parsing it
// gives a failed task with status SERVICE_MISSING.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public final class HuaweiIdAuthManager {

    /** Stand-in only: the result extra holding the signed-in account's ID token. */
    public static final String EXTRA_ID_TOKEN = "com.huawei.hms.support.hwid.ID_TOKEN";
    private static final String ACTION_SIGN_IN = "com.huawei.hms.support.hwid.SIGN_IN";

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return () -> new Intent(ACTION_SIGN_IN).setPackage(activity.getPackageName());
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String idToken = data != null ? data.getStringExtra(EXTRA_ID_TOKEN) : null;
        if (idToken == null) {
            return Tasks.fromException(new ApiException(HuaweiApiAvailability.SERVICE_MISSING, "HMS Core is not available"));
        }
        return Tasks.fromResult(new AuthHuaweiId(idToken));
    }
}
