package com.alrotro.puhutv.playback.event;

/**
 * The player panel goes to its expanded state.
 */
public class ExpandEvent {
}
