package com.alrotro.puhutv.tracking.playback;

/**
 * Where the video plays: on this device or on a cast receiver.
 */
public enum PlaybackType {
    LOCAL,
    CAST
}
