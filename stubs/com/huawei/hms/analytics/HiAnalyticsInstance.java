// Stand-in for Huawei HMS Analytics' HiAnalyticsInstance (the HMS analytics kit is not served):
// writes events, with the user id set on it, to the log instead of sending them.
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

public class HiAnalyticsInstance {

    private String userId;

    HiAnalyticsInstance() {
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void onEvent(String eventId, Bundle params) {
        Log.d("HiAnalytics", eventId + " user=" + userId + " " + params);
    }
}
