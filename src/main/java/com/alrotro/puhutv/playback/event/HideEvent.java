package com.alrotro.puhutv.playback.event;

/**
 * The player panel hides; when stopPlayback is set the video that was showing stops as well.
 */
public class HideEvent {
    public final boolean stopPlayback;

    public HideEvent(boolean stopPlayback) {
        this.stopPlayback = stopPlayback;
    }
}
