package com.alrotro.puhutv.playback.event;

/**
 * The current video stops, because another asset was chosen.
 */
public class StopEvent {
}
