package com.alrotro.puhutv.core.manager;

import android.content.Context;

import com.alrotro.puhutv.provider.DeviceInfoProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Google Analytics custom dimensions: the slots the app uses, and the values that go with
 * every hit (who is signed in, on what kind of device).
 */
public class AnalyticsHelper {

    public static final int DIMENSION_LOGIN_STATE = 1;
    public static final int DIMENSION_USER_ID = 2;
    public static final int DIMENSION_DEVICE_TYPE = 3;
    public static final int DIMENSION_TITLE = 4;
    public static final int DIMENSION_CONTENT_INFO = 5;
    public static final int DIMENSION_PLAYHEAD = 6;

    private final AppSession session;
    private final DeviceInfoProvider deviceInfo;

    public AnalyticsHelper(Context context, AppSession session) {
        this.session = session;
        this.deviceInfo = new DeviceInfoProvider(context);
    }

    /**
     * The signed-in user's id, or null for a guest.
     */
    public String getUserId() {
        return isLoggedIn() ? session.getUserId() : null;
    }

    public boolean isLoggedIn() {
        return session.getAccessToken() != null;
    }

    /**
     * Dimension slot to value for every hit; a guest has no user id slot.
     */
    public Map<Integer, String> getSessionDimensions() {
        Map<Integer, String> dimensions = new LinkedHashMap<>();
        dimensions.put(DIMENSION_LOGIN_STATE, isLoggedIn() ? "Member" : "Guest");
        String userId = getUserId();
        if (userId != null) {
            dimensions.put(DIMENSION_USER_ID, userId);
        }
        dimensions.put(DIMENSION_DEVICE_TYPE, deviceInfo.getDeviceType());
        return dimensions;
    }
}
