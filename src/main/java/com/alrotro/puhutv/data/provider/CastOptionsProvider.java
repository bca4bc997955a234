/*
 * Supplies the Cast framework's settings: the receiver application id and media options. Both the
 * media notification tap and the expanded controller lead to ExpandedControlsActivity. The
 * framework calls getCastOptions to build them, and no extra session providers are added.
 */
package com.alrotro.puhutv.data.provider;

import android.content.Context;

import com.alrotro.puhutv.ui.main.player.ExpandedControlsActivity;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

/**
 * To provide a custom implementation for the OptionsProvider.
 */
public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        // Tapping the Cast media notification opens ExpandedControlsActivity.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        // The same activity serves as the expanded controller, so both entry points show one
        // screen.
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        // The receiver application id selects which receiver app Cast sessions launch on the
        // device.
        return new CastOptions.Builder()
                .setReceiverApplicationId("CAST_APP_ID_PLACEHOLDER")
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    /**
     * Null means no session providers beyond the default Cast one.
     */
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
