package com.alrotro.puhutv.playback.model;

/**
 * The origin of a play or pause event.
 */
public class PlaybackOrigin {
    public final PlatformType platform;

    public PlaybackOrigin(PlatformType platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "PlaybackOrigin{" + platform + "}";
    }
}
