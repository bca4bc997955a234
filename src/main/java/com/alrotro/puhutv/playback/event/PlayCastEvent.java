package com.alrotro.puhutv.playback.event;

/**
 * Resume the video on the cast receiver.
 */
public class PlayCastEvent {
}
