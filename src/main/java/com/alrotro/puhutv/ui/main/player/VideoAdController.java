/*
 * Turns Interactive Media Ads SDK callbacks into player actions. Once an ads manager loads, it is
 * stored, given this object as error and event listener, and initialized; AD_BREAK_READY then
 * starts it, and ALL_ADS_COMPLETED destroys and drops it. Pause and resume requests and errors
 * become AD_START, AD_END and PLAY_REQUEST dispatches on the tracker, while load, start, skip and
 * completion go to the callbacks. The tracker is field-injected rather than passed to the
 * constructor, so it must be injected before any SDK callback arrives.
 */
package com.alrotro.puhutv.ui.main.player;

import com.alrotro.puhutv.tracking.AdEventTracker;
import com.alrotro.puhutv.playback.action.AdAction;
import com.alrotro.puhutv.util.Logger;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;

import javax.inject.Inject;

public class VideoAdController
        implements
        AdErrorEvent.AdErrorListener,
        AdEvent.AdEventListener,
        AdsLoader.AdsLoadedListener {

    public interface AdCallbacks {
        boolean isContentCompleted();

        void onAdCompleted(Ad ad);

        void onAdStarted(Ad ad);

        void onAdSkipped(Ad ad);

        void onAdLoaded(Ad ad);

        void onAllAdsCompleted();
    }

    private AdsManager adsManager;
    private AdCallbacks callbacks;
    private AdDisplayContainer displayContainer;
    @Inject
    AdEventTracker adTracker;

    public VideoAdController(AdCallbacks callbacks, AdDisplayContainer displayContainer) {
        this.callbacks = callbacks;
        this.displayContainer = displayContainer;
    }

    /**
     * A failed ad is closed as an ad end and followed by a play request, so content playback goes
     * on.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Logger.error("T", "AdErrorEvent", adErrorEvent.getError());

        adTracker.dispatch(AdAction.AD_END);
        adTracker.dispatch(AdAction.PLAY_REQUEST);

    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Logger.info("AdEvent", adEvent.getType());
        // Without callbacks the events are only logged, so LOADED, STARTED and the other events
        // are dropped in that case.
        if (callbacks == null)
            return;

        switch (adEvent.getType()) {
            case LOADED:
                callbacks.onAdLoaded(adEvent.getAd());
                break;
            case STARTED:
                callbacks.onAdStarted(adEvent.getAd());
                break;
            // No play request is sent once the content has completed, so resuming after a closing
            // ad does not restart the video.
            case CONTENT_RESUME_REQUESTED:

                adTracker.dispatch(AdAction.AD_END);
                if (!callbacks.isContentCompleted())
                    adTracker.dispatch(AdAction.PLAY_REQUEST);
                break;
            case CONTENT_PAUSE_REQUESTED:
                adTracker.dispatch(AdAction.AD_START);
                break;
            case LOG:
                Logger.debug("T", adEvent.toString());
                break;
            case SKIPPED:
                callbacks.onAdSkipped(adEvent.getAd());
                break;
            // Overlays registered on the container are removed before the callback hears of
            // completion.
            case COMPLETED:
                if (displayContainer != null)
                    displayContainer.unregisterAllVideoControlsOverlays();

                callbacks.onAdCompleted(adEvent.getAd());
                break;

            case ALL_ADS_COMPLETED:
                callbacks.onAllAdsCompleted();
                // Clearing the field lets the next onAdsManagerLoaded store a fresh manager.
                if (adsManager != null) {
                    adsManager.destroy();
                    adsManager = null;
                }
                break;

            case AD_BREAK_READY:
                this.adsManager.start();
                break;

        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // The log runs before the assignment, so it reports whether an earlier manager was still
        // held.
        Logger.info("AdsManagerLoaded", adsManager != null ? "not null" : "null");
        adsManager = adsManagerLoadedEvent.getAdsManager();

        adTracker.dispatch(AdAction.AD_VMAP_REQUEST);

        // Listeners are attached before init, so events raised from init reach this object.
        adsManager.addAdErrorListener(this);
        adsManager.addAdEventListener(this);
        adsManager.init();
    }
}
