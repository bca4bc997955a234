package com.alrotro.puhutv.playback.event;

/**
 * An ad break took over the player.
 */
public class AdBreakStartEvent {
}
