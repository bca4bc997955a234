/*
 * Sends the events that ProviderEventTracker builds to Firebase Analytics. The base class fills
 * each event's parameter bundle from the providers and the session, then calls send, which logs it
 * under the event name. setUserId passes the id straight to Firebase, so later events are tied to
 * it.
 */
package com.alrotro.puhutv.core.manager;

import android.os.Bundle;

import com.alrotro.puhutv.provider.AppInfoProvider;
import com.alrotro.puhutv.provider.ClockProvider;
import com.alrotro.puhutv.provider.ConfigInfoProvider;
import com.alrotro.puhutv.provider.DeviceInfoProvider;
import com.alrotro.puhutv.provider.NetworkInfoProvider;
import com.alrotro.puhutv.provider.PlayerInfoProvider;
import com.alrotro.puhutv.provider.UserInfoProvider;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The Firebase Analytics tracker: player events, impressions and screens as Firebase events.
 */
public class FeatureFlags extends ProviderEventTracker {

    private final FirebaseAnalytics firebaseAnalytics;

    public FeatureFlags(FirebaseAnalytics firebaseAnalytics,
                        AppInfoProvider appInfo,
                        NetworkInfoProvider networkInfo,
                        DeviceInfoProvider deviceInfo,
                        UserInfoProvider userInfo,
                        PlayerInfoProvider playerInfo,
                        ClockProvider clock,
                        ConfigInfoProvider configInfo,
                        AppSession session) {
        // The base class keeps the providers and the session and reads them each time it builds a
        // bundle.
        super(appInfo, networkInfo, deviceInfo, userInfo, playerInfo, clock, configInfo, session);
        this.firebaseAnalytics = firebaseAnalytics;
    }

    @Override
    public void setUserId(String userId) {
        firebaseAnalytics.setUserId(userId);
    }

    @Override
    protected void send(String event, Bundle params) {
        // The name is a player event label, view_item or screen_view, and the bundle is a new one
        // for each event.
        firebaseAnalytics.logEvent(event, params);
    }
}
