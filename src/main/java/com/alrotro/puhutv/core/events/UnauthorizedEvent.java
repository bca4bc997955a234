package com.alrotro.puhutv.core.events;

/**
 * The server answered 401 to a call that carried the session's token.
 */
public class UnauthorizedEvent {
}
