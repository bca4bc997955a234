package com.alrotro.puhutv.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.core.events.PushOpenEvent;
import com.alrotro.puhutv.core.events.PushReceivedEvent;
import com.alrotro.puhutv.data.model.PushData;

import javax.inject.Inject;

/**
 * Hands a push on to the running app. The push comes as a PushData under "push"; "opened" tells
 * that the user tapped it, and the home screen then shows what it points to. Any other push may
 * change the notification count.
 */
public class PushBroadcastReceiver extends BroadcastReceiver {

    @Inject
    com.squareup.otto.Bus eventBus;

    @Override
    public void onReceive(Context context, Intent intent) {
        CApp.get(context).getComponent().inject(this);
        if (intent.getBooleanExtra("opened", false)) {
            eventBus.post(new PushOpenEvent((PushData) intent.getSerializableExtra("push")));
        } else {
            eventBus.post(new PushReceivedEvent());
        }
    }
}
