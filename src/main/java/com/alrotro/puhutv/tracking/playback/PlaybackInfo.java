package com.alrotro.puhutv.tracking.playback;

/**
 * Where a play, pause or cast event takes place.
 */
public class PlaybackInfo {
    public final PlaybackType playbackType;

    public PlaybackInfo(PlaybackType playbackType) {
        this.playbackType = playbackType;
    }

    @Override
    public String toString() {
        return "PlaybackInfo{" + playbackType + "}";
    }
}
