package com.alrotro.puhutv.core.manager;

import android.os.Bundle;

import com.alrotro.puhutv.provider.AppInfoProvider;
import com.alrotro.puhutv.provider.ClockProvider;
import com.alrotro.puhutv.provider.ConfigInfoProvider;
import com.alrotro.puhutv.provider.DeviceInfoProvider;
import com.alrotro.puhutv.provider.NetworkInfoProvider;
import com.alrotro.puhutv.provider.PlayerInfoProvider;
import com.alrotro.puhutv.provider.UserInfoProvider;

/**
 * Base of the event trackers that send named events with a bundle of parameters (Firebase, HMS).
 * Every event carries the app, device, network, user, player and settings facts of the moment it
 * is sent; a subclass only delivers the finished event.
 */
public abstract class ProviderEventTracker {

    /** The event of an asset's first counted view. */
    static final String EVENT_VIEW_ITEM = "view_item";
    static final String EVENT_SCREEN_VIEW = "screen_view";

    private final AppInfoProvider appInfo;
    private final NetworkInfoProvider networkInfo;
    private final DeviceInfoProvider deviceInfo;
    private final UserInfoProvider userInfo;
    private final PlayerInfoProvider playerInfo;
    private final ClockProvider clock;
    private final ConfigInfoProvider configInfo;
    private final AppSession session;

    protected ProviderEventTracker(AppInfoProvider appInfo,
                                   NetworkInfoProvider networkInfo,
                                   DeviceInfoProvider deviceInfo,
                                   UserInfoProvider userInfo,
                                   PlayerInfoProvider playerInfo,
                                   ClockProvider clock,
                                   ConfigInfoProvider configInfo,
                                   AppSession session) {
        this.appInfo = appInfo;
        this.networkInfo = networkInfo;
        this.deviceInfo = deviceInfo;
        this.userInfo = userInfo;
        this.playerInfo = playerInfo;
        this.clock = clock;
        this.configInfo = configInfo;
        this.session = session;
    }

    /**
     * A player event of an asset, named by the event's label; a null label sends nothing.
     */
    public void trackEvent(Integer assetId, String slug, String label) {
        if (label == null) {
            return;
        }
        send(label, assetParams(assetId, slug));
    }

    /**
     * The asset was seen long enough to count as viewed.
     */
    public void trackImpression(Integer assetId, String slug) {
        send(EVENT_VIEW_ITEM, assetParams(assetId, slug));
    }

    public void trackScreen(String screenName) {
        Bundle params = baseParams();
        params.putString("screen_name", screenName);
        send(EVENT_SCREEN_VIEW, params);
    }

    /**
     * Ties later events to the user; null after a logout.
     */
    public abstract void setUserId(String userId);

    protected abstract void send(String event, Bundle params);

    private Bundle assetParams(Integer assetId, String slug) {
        Bundle params = baseParams();
        if (assetId != null) {
            params.putInt("asset_id", assetId);
        }
        if (slug != null) {
            params.putString("slug", slug);
        }
        return params;
    }

    private Bundle baseParams() {
        Bundle params = new Bundle();
        params.putString("app_version", appInfo.getVersionName());
        params.putString("network", networkInfo.getConnectionType());
        params.putString("device_type", deviceInfo.getDeviceType());
        params.putString("device_model", deviceInfo.getModel());
        params.putString("os_version", deviceInfo.getOsVersion());
        params.putBoolean("logged_in", userInfo.isLoggedIn());
        params.putString("session_id", session.getSessionId());
        params.putString("resolution", playerInfo.getResolution());
        params.putString("language", configInfo.getLanguage());
        params.putString("time_zone", configInfo.getTimeZone());
        params.putLong("timestamp", clock.currentTimeMillis());
        return params;
    }
}
