// Stand-in for the Google Cast framework's RemoteMediaClient (the Cast framework is not on the
// class path): the media channel of a Cast session. No receiver exists in this stand-in, so the
// client keeps the receiver's state (media, playing or not) itself and answers at once.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public interface MediaChannelResult extends Result {
    }

    private final List<Listener> listeners = new ArrayList<>();
    private MediaInfo mediaInfo;
    private long position;
    private boolean playing;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Loads the media at {@code playPosition} ms and plays it when {@code autoplay} is set. */
    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        sendingRequest();
        this.mediaInfo = mediaInfo;
        this.position = playPosition;
        this.playing = autoplay;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onMetadataUpdated();
            listener.onStatusUpdated();
        }
        return done();
    }

    /** The media loaded on the receiver, or null. */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Media is loaded and not playing. */
    public boolean isPaused() {
        return mediaInfo != null && !playing;
    }

    public PendingResult<MediaChannelResult> play() {
        return setPlaying(mediaInfo != null);
    }

    public PendingResult<MediaChannelResult> pause() {
        return setPlaying(false);
    }

    public PendingResult<MediaChannelResult> stop() {
        sendingRequest();
        mediaInfo = null;
        position = 0;
        playing = false;
        statusUpdated();
        return done();
    }

    private PendingResult<MediaChannelResult> setPlaying(boolean playing) {
        sendingRequest();
        this.playing = playing;
        statusUpdated();
        return done();
    }

    private void sendingRequest() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSendingRemoteMediaRequest();
        }
    }

    private void statusUpdated() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onStatusUpdated();
        }
    }

    /** A result that is already there: the request succeeded. */
    private static PendingResult<MediaChannelResult> done() {
        return new PendingResult<MediaChannelResult>() {
            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public String toString() {
                return "PendingResult[" + Status.RESULT_SUCCESS + "]";
            }
        };
    }
}
