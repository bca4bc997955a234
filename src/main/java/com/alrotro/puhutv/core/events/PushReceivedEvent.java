package com.alrotro.puhutv.core.events;

/**
 * A push notification arrived; the notification count may have changed.
 */
public class PushReceivedEvent {
}
