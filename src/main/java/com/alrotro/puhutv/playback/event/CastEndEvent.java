package com.alrotro.puhutv.playback.event;

import com.alrotro.puhutv.tracking.playback.PlaybackInfo;

/**
 * The cast session ends; info describes the playback it concerns.
 */
public class CastEndEvent {
    public final PlaybackInfo info;

    public CastEndEvent(PlaybackInfo info) {
        this.info = info;
    }
}
