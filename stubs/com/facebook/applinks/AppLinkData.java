// Stand-in for the Facebook SDK's AppLinkData (Facebook services are not rebuilt): the deferred
// deep link an install campaign carried. Without Facebook's service there is none, so a fetch
// reports null, on a background thread as the SDK's fetch does.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {

    private Uri targetUri;

    private AppLinkData() {
    }

    public interface CompletionHandler {
        /** appLinkData is null when there is no deferred link. */
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        new Thread(() -> completionHandler.onDeferredAppLinkDataFetched(null)).start();
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
