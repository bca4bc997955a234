package com.alrotro.puhutv.playback.event;

/**
 * The expanded player fills the screen.
 */
public class FullscreenEvent {
}
