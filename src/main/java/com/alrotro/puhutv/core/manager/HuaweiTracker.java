/*
 * Sends the events built by ProviderEventTracker to HMS Analytics. The base class fills a new
 * bundle with app, device, network, session, player and settings values and calls send. This class
 * only passes on the event and the user id to the HiAnalytics instance.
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
import com.huawei.hms.analytics.HiAnalyticsInstance;

/**
 * The Huawei (HMS) Analytics tracker: player events, impressions and screens as HMS events.
 */
public class HuaweiTracker extends ProviderEventTracker {

    private final HiAnalyticsInstance hiAnalytics;

    public HuaweiTracker(HiAnalyticsInstance hiAnalytics,
                         AppInfoProvider appInfo,
                         NetworkInfoProvider networkInfo,
                         DeviceInfoProvider deviceInfo,
                         UserInfoProvider userInfo,
                         PlayerInfoProvider playerInfo,
                         ClockProvider clock,
                         ConfigInfoProvider configInfo,
                         AppSession session) {
        super(appInfo, networkInfo, deviceInfo, userInfo, playerInfo, clock, configInfo, session);
        this.hiAnalytics = hiAnalytics;
    }

    @Override
    public void setUserId(String userId) {
        // A null id, as after a logout, is passed on as it is.
        hiAnalytics.setUserId(userId);
    }

    @Override
    protected void send(String event, Bundle params) {
        // Events have the same names and parameters as in the Firebase tracker, because both get
        // them from the shared base class.
        hiAnalytics.onEvent(event, params);
    }
}
