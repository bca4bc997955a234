// Stand-in for the MelsaLix analytics SDK's entry class (a product SDK; only its DevSettings model is
// in the tree): one shared instance per app. The SDK's reporting server is not rebuilt, so it
// measures and sends nothing.
package com.melsalix.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.melsalix.sdk.model.DevSettings;

public final class MelsaLix {

    private static MelsaLix instance;

    private MelsaLix() {
    }

    /**
     * The shared instance, made on the first call; later calls return it as it is. The site id,
     * SDK version, settings, handler and flags configure the real SDK's reporting.
     */
    public static synchronized MelsaLix getInstance(Activity activity, Context context, boolean flag1, boolean flag2, String siteId,
                                                    String sdkVersion, DevSettings devSettings, Handler handler, boolean flag3) {
        if (instance == null) {
            instance = new MelsaLix();
        }
        return instance;
    }

    /** Whether the user agreed to be measured; nothing is measured here either way. */
    public void setOptInPreference(boolean optIn) {
    }

    /** Called when the app comes to the front; the real SDK reports a visit. */
    public void resume() {
    }
}
