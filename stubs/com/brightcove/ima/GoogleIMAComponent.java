// Stand-in for the Brightcove IMA plugin's GoogleIMAComponent (Brightcove's SDK is not served by any
// public registry): plays Google IMA ads in a Brightcove video view. At an "ad" cue point it asks
// the app for its ads requests ("adsRequestForVideo"), loads them with the IMA AdsLoader and turns
// the IMA ad events into Brightcove events, holding the content while ads play. With ad rules
// (VMAP) one request per video is made, at the first ad cue point, and the ads manager plays each
// break when the content reaches it; without, every ad cue point makes a request whose ads play at
// once. No ad is rendered.
package com.brightcove.ima;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;
import com.brightcove.player.model.CuePoint;
import com.brightcove.player.view.BaseVideoView;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleIMAComponent {

    /** Property of "adsRequestForVideo" where the app puts its List of AdsRequest. */
    public static final String ADS_REQUESTS = "adsRequests";
    /** Property of "adsManagerLoaded" holding the AdsManager. */
    public static final String ADS_MANAGER = "adsManager";
    /** Type of the cue points that stand for ad breaks. */
    private static final String AD_CUE_POINT_TYPE = "ad";

    private final BaseVideoView videoView;
    private final EventEmitter eventEmitter;
    private final boolean useAdRules;
    private final VideoAdPlayer videoAdPlayer = new AdPlayer();

    private AdsLoader adsLoader;
    private AdsManager adsManager;
    private boolean adsRequested;
    private boolean contentHeld;
    private boolean inAdBreak;

    public GoogleIMAComponent(BaseVideoView videoView, EventEmitter eventEmitter, boolean useAdRules) {
        this.videoView = videoView;
        this.eventEmitter = eventEmitter;
        this.useAdRules = useAdRules;
        newAdsLoader();
        eventEmitter.on(EventType.DID_SET_SOURCE, event -> reset());
        eventEmitter.on(EventType.FRAGMENT_DESTROYED_VIEW, event -> reset());
        eventEmitter.on(EventType.CUE_POINT, this::onCuePoint);
        eventEmitter.on(EventType.COMPLETED, event -> adsLoader.contentComplete());
    }

    /** The player the app hands to its AdDisplayContainer. */
    public VideoAdPlayer getVideoAdPlayer() {
        return videoAdPlayer;
    }

    @SuppressWarnings("unchecked")
    private void onCuePoint(Event event) {
        List<CuePoint> cuePoints = (List<CuePoint>) event.properties.get(Event.CUE_POINTS);
        boolean adCuePoint = false;
        if (cuePoints != null) {
            for (CuePoint cuePoint : cuePoints) {
                adCuePoint |= AD_CUE_POINT_TYPE.equals(cuePoint.getType());
            }
        }
        if (!adCuePoint || (useAdRules && adsRequested)) {
            return;
        }
        adsRequested = true;
        holdContent();
        final boolean[] answered = new boolean[1];
        Map<String, Object> properties = new HashMap<>();
        properties.put(Event.CUE_POINTS, cuePoints);
        eventEmitter.request(EventType.ADS_REQUEST_FOR_VIDEO, properties, response -> {
            answered[0] = true;
            Object requests = response.properties.get(ADS_REQUESTS);
            if (!(requests instanceof List) || ((List<?>) requests).isEmpty()) {
                releaseContent();
                return;
            }
            AdsRequest request = (AdsRequest) ((List<?>) requests).get(0);
            if (useAdRules) {
                request.setContentProgressProvider(this::contentProgress);
            }
            adsLoader.requestAds(request);
        });
        // Nobody supplied ads for this cue point, so the content goes on.
        if (!answered[0]) {
            releaseContent();
        }
    }

    private void onAdsManagerLoaded(AdsLoader loader, AdsManagerLoadedEvent event) {
        AdsManager manager = event.getAdsManager();
        if (loader != adsLoader) {
            // Loaded for a video that has since been replaced.
            manager.destroy();
            return;
        }
        if (adsManager != null) {
            adsManager.destroy();
        }
        adsManager = manager;
        manager.addAdEventListener(this::onAdEvent);
        manager.addAdErrorListener(this::onAdError);
        Map<String, Object> properties = new HashMap<>();
        properties.put(ADS_MANAGER, manager);
        eventEmitter.emit(EventType.ADS_MANAGER_LOADED, properties);
        manager.init();
        if (manager.getAdCuePoints().isEmpty()) {
            manager.start();
        }
    }

    private void onAdEvent(AdEvent event) {
        switch (event.getType()) {
            case CONTENT_PAUSE_REQUESTED:
                holdContent();
                inAdBreak = true;
                eventEmitter.emit(EventType.AD_BREAK_STARTED);
                break;
            case STARTED:
                eventEmitter.emit(EventType.AD_STARTED, adProperties(event.getAd()));
                break;
            case COMPLETED:
            case SKIPPED:
                eventEmitter.emit(EventType.AD_COMPLETED, adProperties(event.getAd()));
                break;
            case CONTENT_RESUME_REQUESTED:
                if (inAdBreak) {
                    inAdBreak = false;
                    eventEmitter.emit(EventType.AD_BREAK_COMPLETED);
                }
                releaseContent();
                break;
            default:
                break;
        }
    }

    private void onAdError(AdErrorEvent event) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(Event.ERROR, event.getError());
        properties.put(Event.ERROR_MESSAGE, event.getError().getMessage());
        eventEmitter.emit(EventType.AD_ERROR, properties);
        if (inAdBreak) {
            inAdBreak = false;
            eventEmitter.emit(EventType.AD_BREAK_COMPLETED);
        }
        releaseContent();
    }

    private VideoProgressUpdate contentProgress() {
        int duration = videoView.getDuration();
        if (duration <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(videoView.getCurrentPosition(), duration);
    }

    /** Keeps the content from playing while ads load or play. */
    private void holdContent() {
        if (!contentHeld) {
            contentHeld = true;
            eventEmitter.emit(EventType.WILL_INTERRUPT_CONTENT);
        }
    }

    /** Lets the content play again; it plays on if play was asked for. */
    private void releaseContent() {
        if (contentHeld) {
            contentHeld = false;
            eventEmitter.emit(EventType.WILL_RESUME_CONTENT);
        }
    }

    /** A new video (or none): the old ads are dropped and the next ad cue point asks again. */
    private void reset() {
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        adsRequested = false;
        inAdBreak = false;
        contentHeld = false;
        newAdsLoader();
    }

    private void newAdsLoader() {
        final AdsLoader loader = ImaSdkFactory.getInstance().createAdsLoader(videoView.getContext(),
                ImaSdkFactory.getInstance().createImaSdkSettings());
        loader.addAdsLoadedListener(event -> onAdsManagerLoaded(loader, event));
        loader.addAdErrorListener(event -> {
            if (loader == adsLoader) {
                onAdError(event);
            }
        });
        adsLoader = loader;
    }

    private static Map<String, Object> adProperties(Ad ad) {
        Map<String, Object> properties = new HashMap<>();
        if (ad != null) {
            properties.put("adId", ad.getAdId());
            properties.put("adTitle", ad.getTitle());
            properties.put(Event.DURATION, (int) (ad.getDuration() * 1000));
        }
        return properties;
    }

    /**
     * The player the ads manager plays ads through. Nothing is drawn: it only keeps which ad media
     * is loaded and whether it plays.
     */
    private static final class AdPlayer implements VideoAdPlayer {
        private String mediaUrl;
        private boolean playing;

        @Override
        public void loadAd(String url) {
            mediaUrl = url;
            playing = false;
        }

        @Override
        public void playAd() {
            playing = mediaUrl != null;
        }

        @Override
        public void pauseAd() {
            playing = false;
        }

        @Override
        public void resumeAd() {
            playing = mediaUrl != null;
        }

        @Override
        public void stopAd() {
            mediaUrl = null;
            playing = false;
        }
    }
}
