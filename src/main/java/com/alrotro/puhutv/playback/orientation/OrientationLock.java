package com.alrotro.puhutv.playback.orientation;

/**
 * The orientation the window is held in; NONE leaves it to the sensor.
 */
public enum OrientationLock {
    NONE,
    PORTRAIT,
    LANDSCAPE
}
