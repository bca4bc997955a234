package com.alrotro.puhutv.playback.event;

import com.alrotro.puhutv.tracking.playback.PlaybackInfo;

/**
 * A cast session starts; info describes the playback it concerns.
 */
public class StartCastEvent {
    public final PlaybackInfo info;

    public StartCastEvent(PlaybackInfo info) {
        this.info = info;
    }
}
