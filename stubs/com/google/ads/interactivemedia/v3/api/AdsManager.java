// Stand-in for the Google IMA SDK v3 AdsManager (interactivemedia is not served): plays the ad
// breaks an AdsLoader found, one ad after another on a clock (no ad is rendered), and reports the
// ad events. Each ad's media takes a moment to load (LOADED, then STARTED), as a real ad buffers.
// With ad rules (VMAP) it plays each break when the content reaches it.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsManager {

    /** How often the content progress is read to find a due mid-roll. */
    private static final long POLL_INTERVAL_MS = 250;
    /** How long an ad's media takes to load before it starts. */
    private static final long AD_LOAD_MS = 500;

    private final AdsLoader loader;
    private final AdsRequest request;
    private final List<AdBreak> breaks;
    private final boolean adRules;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();

    private AdBreak currentBreak;
    private int currentAdIndex;
    private long adStartedAt;
    private long adRemainingMs;
    private boolean adPaused;
    /** The current ad's media is loading; it starts when loaded. */
    private boolean adLoading;
    private boolean initialized;
    private boolean destroyed;
    private boolean contentCompleted;
    private boolean allAdsCompleted;

    private final Runnable adLoaded = this::startAd;
    private final Runnable adEnded = this::onAdEnded;
    private final Runnable poll = this::pollContent;

    AdsManager(AdsLoader loader, AdsRequest request, List<AdBreak> breaks, boolean adRules) {
        this.loader = loader;
        this.request = request;
        this.breaks = breaks;
        this.adRules = adRules;
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    /**
     * Content times of the ad breaks in seconds (0 the pre-roll, -1 the post-roll). Empty without
     * ad rules, where the ads play when start() is called.
     */
    public List<Float> getAdCuePoints() {
        List<Float> cuePoints = new ArrayList<>();
        if (adRules) {
            for (AdBreak adBreak : breaks) {
                cuePoints.add((float) adBreak.timeOffset);
            }
        }
        return cuePoints;
    }

    /**
     * With ad rules: breaks the content has already passed are skipped, the pre-roll plays (or
     * CONTENT_RESUME_REQUESTED says there is none) and the content is then watched for mid-rolls.
     */
    public void init() {
        if (initialized || destroyed) {
            return;
        }
        initialized = true;
        if (!adRules) {
            return;
        }
        float position = contentPosition();
        AdBreak preRoll = null;
        for (AdBreak adBreak : breaks) {
            if (adBreak.timeOffset == 0) {
                preRoll = adBreak;
            } else if (adBreak.timeOffset > 0 && adBreak.timeOffset <= position) {
                adBreak.played = true;
            }
        }
        final AdBreak first = preRoll;
        handler.post(() -> {
            if (first != null && (!first.ads.isEmpty() || first.error != null)) {
                playBreak(first);
            } else {
                fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, null);
            }
            handler.postDelayed(poll, POLL_INTERVAL_MS);
        });
    }

    /** Plays the ads now; used without ad rules, where the loaded ads form one break. */
    public void start() {
        if (destroyed || adRules || currentBreak != null) {
            return;
        }
        for (AdBreak adBreak : breaks) {
            if (!adBreak.played) {
                playBreak(adBreak);
                return;
            }
        }
    }

    public void pause() {
        if (currentBreak == null || adPaused) {
            return;
        }
        handler.removeCallbacks(adLoaded);
        handler.removeCallbacks(adEnded);
        if (!adLoading) {
            adRemainingMs -= SystemClock.uptimeMillis() - adStartedAt;
        }
        adPaused = true;
        VideoAdPlayer player = player();
        if (player != null) {
            player.pauseAd();
        }
        fire(AdEvent.AdEventType.PAUSED, currentAd());
    }

    public void resume() {
        if (currentBreak == null || !adPaused) {
            return;
        }
        adPaused = false;
        if (adLoading) {
            handler.postDelayed(adLoaded, AD_LOAD_MS);
        } else {
            adStartedAt = SystemClock.uptimeMillis();
            handler.postDelayed(adEnded, Math.max(0, adRemainingMs));
            VideoAdPlayer player = player();
            if (player != null) {
                player.resumeAd();
            }
        }
        fire(AdEvent.AdEventType.RESUMED, currentAd());
    }

    /** Stops any ad and all timers; the manager is of no further use. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        VideoAdPlayer player = player();
        if (currentBreak != null && player != null) {
            player.stopAd();
        }
        currentBreak = null;
        eventListeners.clear();
        errorListeners.clear();
        loader.release(this);
    }

    /** From AdsLoader.contentComplete: the post-roll plays, then ALL_ADS_COMPLETED. */
    void contentComplete() {
        if (destroyed || contentCompleted) {
            return;
        }
        contentCompleted = true;
        handler.removeCallbacks(poll);
        if (adRules && currentBreak == null) {
            playPostRollOrFinish();
        }
    }

    private void pollContent() {
        if (destroyed || contentCompleted) {
            return;
        }
        if (currentBreak == null) {
            float position = contentPosition();
            AdBreak due = null;
            for (AdBreak adBreak : breaks) {
                if (!adBreak.played && adBreak.timeOffset > 0 && adBreak.timeOffset <= position) {
                    // Only the latest break passed plays; earlier ones jumped over are dropped.
                    if (due != null) {
                        due.played = true;
                    }
                    due = adBreak;
                }
            }
            if (due != null) {
                playBreak(due);
            }
        }
        handler.postDelayed(poll, POLL_INTERVAL_MS);
    }

    private void playBreak(AdBreak adBreak) {
        adBreak.played = true;
        if (adBreak.error != null || adBreak.ads.isEmpty()) {
            if (adBreak.error != null) {
                AdErrorEvent event = new AdErrorEvent(adBreak.error);
                for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                    listener.onAdError(event);
                }
            }
            if (contentCompleted) {
                playPostRollOrFinish();
            }
            return;
        }
        currentBreak = adBreak;
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED, null);
        playAd(0);
    }

    private void playAd(int index) {
        if (destroyed) {
            return;
        }
        currentAdIndex = index;
        Ad ad = currentAd();
        VideoAdPlayer player = player();
        if (player != null) {
            player.loadAd(ad.getMediaUrl());
        }
        adPaused = false;
        adLoading = true;
        fire(AdEvent.AdEventType.LOADED, ad);
        handler.postDelayed(adLoaded, AD_LOAD_MS);
    }

    /** The current ad's media has loaded: it plays for its duration. */
    private void startAd() {
        if (destroyed || currentBreak == null) {
            return;
        }
        adLoading = false;
        Ad ad = currentAd();
        VideoAdPlayer player = player();
        if (player != null) {
            player.playAd();
        }
        adStartedAt = SystemClock.uptimeMillis();
        adRemainingMs = (long) (ad.getDuration() * 1000);
        fire(AdEvent.AdEventType.STARTED, ad);
        handler.postDelayed(adEnded, adRemainingMs);
    }

    private void onAdEnded() {
        if (destroyed || currentBreak == null) {
            return;
        }
        VideoAdPlayer player = player();
        if (player != null) {
            player.stopAd();
        }
        fire(AdEvent.AdEventType.COMPLETED, currentAd());
        if (destroyed || currentBreak == null) {
            return;
        }
        if (currentAdIndex + 1 < currentBreak.ads.size()) {
            playAd(currentAdIndex + 1);
            return;
        }
        currentBreak = null;
        fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, null);
        if (!adRules) {
            finish();
        } else if (contentCompleted) {
            playPostRollOrFinish();
        }
    }

    private void playPostRollOrFinish() {
        for (AdBreak adBreak : breaks) {
            if (!adBreak.played && adBreak.timeOffset < 0) {
                playBreak(adBreak);
                return;
            }
        }
        finish();
    }

    private void finish() {
        if (!allAdsCompleted && !destroyed) {
            allAdsCompleted = true;
            handler.removeCallbacks(poll);
            fire(AdEvent.AdEventType.ALL_ADS_COMPLETED, null);
        }
    }

    private Ad currentAd() {
        return currentBreak == null ? null : currentBreak.ads.get(currentAdIndex);
    }

    private VideoAdPlayer player() {
        AdDisplayContainer container = request.getAdDisplayContainer();
        return container == null ? null : container.getPlayer();
    }

    private float contentPosition() {
        ContentProgressProvider provider = request.getContentProgressProvider();
        VideoProgressUpdate progress = provider == null ? null : provider.getContentProgress();
        if (progress == null || progress == VideoProgressUpdate.VIDEO_TIME_NOT_READY) {
            return 0;
        }
        return progress.getCurrentTime();
    }

    private void fire(AdEvent.AdEventType type, Ad ad) {
        if (destroyed) {
            return;
        }
        AdEvent event = new AdEvent(type, ad);
        for (AdEvent.AdEventListener listener : eventListeners) {
            listener.onAdEvent(event);
        }
    }

    /** One ad break: its content time in seconds (-1 the post-roll), its ads, or why it failed. */
    static final class AdBreak {
        final double timeOffset;
        final List<Ad> ads;
        final AdError error;
        boolean played;

        AdBreak(double timeOffset, List<Ad> ads, AdError error) {
            this.timeOffset = timeOffset;
            this.ads = ads;
            this.error = error;
        }
    }
}
