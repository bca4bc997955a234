package com.alrotro.puhutv.ui.main.player;

import com.akamai.android.analytics.AkamaiMediaAnalytics;
import com.akamai.android.analytics.PluginCallBacks;
import com.alrotro.puhutv.data.model.Asset;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;
import com.brightcove.player.model.Source;
import com.brightcove.player.view.BrightcoveVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the video view's playback to Akamai media analytics. start() names the asset; the
 * session opens when the view gets its source (stream URL and duration first), and the view's
 * play, pause, buffering, seek, end, full screen and ad events then go to the session. The SDK
 * reads the play position back through {@link #streamHeadPosition()}.
 */
public class AkamaiTracker implements PluginCallBacks {

    private final BrightcoveVideoView videoView;
    private AkamaiMediaAnalytics analytics;
    private Asset asset;

    /** handleSessionInit was sent and play has not ended yet. */
    private boolean sessionActive = false;
    /** The last play state sent was a pause, so the next play is a resume. */
    private boolean paused = false;
    /** Last known playhead in ms; a seek starts from here. */
    private int lastPosition = 0;

    public AkamaiTracker(BrightcoveVideoView videoView, AkamaiMediaAnalytics analytics) {
        this.videoView = videoView;
        this.analytics = analytics;
        listenTo(videoView.getEventEmitter());
    }

    /**
     * The listeners read the analytics field, so a later updateAnalytics redirects them.
     */
    private void listenTo(EventEmitter eventEmitter) {
        eventEmitter.on(EventType.DID_SET_SOURCE, this::onSourceSet);
        eventEmitter.on(EventType.DID_PLAY, event -> {
            lastPosition = event.getIntegerProperty(Event.PLAYHEAD_POSITION);
            if (sessionActive) {
                if (paused) {
                    analytics.handleResume(false);
                } else {
                    analytics.handlePlaying();
                }
                paused = false;
            }
        });
        eventEmitter.on(EventType.DID_PAUSE, event -> {
            lastPosition = event.getIntegerProperty(Event.PLAYHEAD_POSITION);
            if (sessionActive) {
                paused = true;
                analytics.handlePause();
            }
        });
        eventEmitter.on(EventType.PROGRESS, event -> lastPosition = event.getIntegerProperty(Event.PLAYHEAD_POSITION));
        eventEmitter.on(EventType.BUFFERING_STARTED, event -> {
            if (sessionActive) {
                analytics.handleBufferStart();
            }
        });
        eventEmitter.on(EventType.BUFFERING_COMPLETED, event -> {
            if (sessionActive) {
                analytics.handleBufferEnd();
            }
        });
        // The display answers a seek request with didSeekTo at once, so both ends of the seek are
        // reported here: from the last known playhead to the new one.
        eventEmitter.on(EventType.DID_SEEK_TO, event -> {
            int seekPosition = event.getIntegerProperty(Event.SEEK_POSITION);
            if (sessionActive) {
                analytics.handleSeekStart(lastPosition / 1000f);
                analytics.handleSeekEnd(seekPosition / 1000f);
            }
            lastPosition = seekPosition;
        });
        eventEmitter.on(EventType.COMPLETED, event -> endPlay("Play.End.Detected"));
        eventEmitter.on(EventType.DID_STOP, event -> endPlay("Play.Stopped"));
        eventEmitter.on(EventType.ERROR, event -> {
            if (sessionActive) {
                analytics.handleError(String.valueOf(event.properties.get(Event.ERROR_MESSAGE)));
            }
        });
        eventEmitter.on(EventType.DID_ENTER_FULL_SCREEN, event -> {
            if (analytics != null) {
                analytics.handleFullScreen(true);
            }
        });
        eventEmitter.on(EventType.DID_EXIT_FULL_SCREEN, event -> {
            if (analytics != null) {
                analytics.handleFullScreen(false);
            }
        });
        eventEmitter.on(EventType.AD_STARTED, event -> {
            if (sessionActive) {
                analytics.handleAdStarted(adInfo(event));
            }
        });
        eventEmitter.on(EventType.AD_COMPLETED, event -> {
            if (sessionActive) {
                analytics.handleAdComplete();
            }
        });
        eventEmitter.on(EventType.AD_ERROR, event -> {
            if (sessionActive) {
                analytics.handleAdError();
            }
        });
    }

    /**
     * A new analytics instance for a new video: the replaced instance's session is cleaned up
     * (which also closes its diagnoser connection), and the new asset is started on the new one.
     */
    public void updateAnalytics(AkamaiMediaAnalytics analytics, Asset asset, boolean isTablet) {
        if (analytics != this.analytics) {
            if (this.analytics != null) {
                this.analytics.handleSessionCleanup();
            }
            sessionActive = false;
            this.analytics = analytics;
        }
        start(asset, isTablet);
    }

    /**
     * Names the asset whose source comes next; its session opens once the view has the source.
     */
    public void start(Asset asset, boolean isTablet) {
        this.asset = asset;
        if (analytics == null || asset == null) {
            return;
        }
        analytics.setData("title", asset.getFullName());
        analytics.setData("deviceType", isTablet ? "tablet" : "phone");
        // Values the server sends for the asset come last, so they win over the ones above.
        if (asset.mediaAnalyticsSettings != null) {
            for (Map.Entry<String, String> entry : asset.mediaAnalyticsSettings.entrySet()) {
                analytics.setData(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Play position in seconds, as the SDK expects it.
     */
    @Override
    public float streamHeadPosition() {
        return videoView.getCurrentPosition() / 1000f;
    }

    /**
     * A new source is a new session; one still open for the previous source ends first.
     */
    private void onSourceSet(Event event) {
        Source source = (Source) event.properties.get(Event.SOURCE);
        if (analytics == null || asset == null || source == null) {
            return;
        }
        endPlay("Title.Switched");
        analytics.setStreamURL(source.getUrl(), false);
        if (asset.content != null) {
            analytics.setStreamDuration((int) (asset.content.durationInMs / 1000));
        }
        paused = false;
        lastPosition = 0;
        analytics.handleSessionInit(this);
        sessionActive = true;
    }

    private void endPlay(String endReason) {
        if (sessionActive) {
            sessionActive = false;
            analytics.handlePlayEnd(endReason);
        }
    }

    private static HashMap<String, String> adInfo(Event event) {
        HashMap<String, String> info = new HashMap<>();
        for (Map.Entry<String, Object> entry : event.properties.entrySet()) {
            if (entry.getValue() != null) {
                info.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return info;
    }
}
