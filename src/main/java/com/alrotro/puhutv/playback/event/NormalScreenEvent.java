package com.alrotro.puhutv.playback.event;

/**
 * The player leaves full screen and goes back to its expanded size.
 */
public class NormalScreenEvent {
}
