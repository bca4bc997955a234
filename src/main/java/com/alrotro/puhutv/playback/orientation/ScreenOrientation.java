/*
 * Which way the device is held; the player state machine starts in PORTRAIT.
 */
package com.alrotro.puhutv.playback.orientation;

public enum ScreenOrientation {
    PORTRAIT,
    LANDSCAPE
}
