package com.alrotro.puhutv.playback.event;

/**
 * Open the expanded controls of the cast session.
 */
public class ExpandCastEvent {
}
