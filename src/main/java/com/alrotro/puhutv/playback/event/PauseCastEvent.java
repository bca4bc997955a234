package com.alrotro.puhutv.playback.event;

/**
 * Pause the video on the cast receiver.
 */
public class PauseCastEvent {
}
