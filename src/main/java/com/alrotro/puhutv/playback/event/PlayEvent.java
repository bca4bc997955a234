package com.alrotro.puhutv.playback.event;

import com.alrotro.puhutv.playback.model.PlatformType;
import com.alrotro.puhutv.playback.model.PlaybackOrigin;
import com.alrotro.puhutv.tracking.playback.PlaybackInfo;
import com.alrotro.puhutv.tracking.playback.PlaybackType;

/**
 * Playback should (re)start: origin says who asked (the app or an ad break), playbackInfo
 * where the video plays (this device or a cast receiver).
 */
public class PlayEvent {
    public final PlaybackOrigin origin;
    public final PlaybackInfo playbackInfo;

    public PlayEvent(PlatformType platform, PlaybackType playbackType) {
        this.origin = new PlaybackOrigin(platform);
        this.playbackInfo = new PlaybackInfo(playbackType);
    }
}
