package com.alrotro.puhutv.core.events;

import com.alrotro.puhutv.data.model.PushData;

/**
 * The user opened a push notification; pushData says what to show.
 */
public class PushOpenEvent {

    public final PushData pushData;

    public PushOpenEvent(PushData pushData) {
        this.pushData = pushData;
    }
}
