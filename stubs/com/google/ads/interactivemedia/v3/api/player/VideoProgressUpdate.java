// Stand-in for the Google IMA SDK v3 VideoProgressUpdate (interactivemedia is not served): a
// position and a duration, in seconds.
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {

    /** Returned while the content has no position yet. */
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1L, -1L);

    private final float currentTime;
    private final float duration;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTime = currentTimeMs / 1000f;
        this.duration = durationMs / 1000f;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public float getDuration() {
        return duration;
    }
}
