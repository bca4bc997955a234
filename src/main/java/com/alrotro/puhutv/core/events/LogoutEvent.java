package com.alrotro.puhutv.core.events;

/**
 * The session ended: the member logged out or the server no longer accepted the token.
 */
public class LogoutEvent {
}
