package com.alrotro.puhutv.playback.event;

/**
 * The ad break is over and the content may continue.
 */
public class AdBreakEndEvent {
}
