package com.alrotro.puhutv.playback.event;

/**
 * The player panel collapses to the mini player bar.
 */
public class MinimizeEvent {
}
