package com.alrotro.puhutv.core.tracking;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;

import java.util.Locale;

/**
 * Player moments reported to analytics. The action names the event in Google Analytics (null: not
 * sent there, and it does not close a watched-time span); the label names it for the collector and
 * the Firebase and HMS trackers. Forced events are reported even while an ad plays.
 * <p>
 * Ad events carry the pod they happened in; withAdPodInfo sets it on the shared constant, so it is
 * called right before reporting.
 */
public enum PlayerEvent {
    START("Start", "video_start", false),
    PLAY("Play", "video_play", false),
    PAUSE("Pause", "video_pause", false),
    EXIT("Exit", "video_exit", true),
    IMPRESSION("Impression", "video_impression", false),
    WATCH05(5),
    WATCH10(10),
    WATCH15(15),
    WATCH20(20),
    WATCH25(25),
    WATCH30(30),
    WATCH40(40),
    WATCH50(50),
    WATCH60(60),
    WATCH70(70),
    WATCH75(75),
    WATCH80(80),
    WATCH90(90),
    WATCH95(95),
    WATCH100(100),
    AD_START(null, "ad_start", true),
    AD_SKIP(null, "ad_skip", true),
    AD_END(null, "ad_end", true);

    /** Ad types the collector tells apart by the pod's place in the video. */
    public static final int AD_TYPE_PREROLL = 1;
    public static final int AD_TYPE_MIDROLL = 2;
    public static final int AD_TYPE_POSTROLL = 3;

    private final String action;
    private final String label;
    private final boolean forced;
    /** Watched share of the video in percent for the WATCH events, otherwise -1. */
    private final int percentage;

    private Integer adPosition;
    private Integer podIndex;

    PlayerEvent(String action, String label, boolean forced) {
        this.action = action;
        this.label = label;
        this.forced = forced;
        this.percentage = -1;
    }

    PlayerEvent(int percentage) {
        this.action = String.format(Locale.US, "Watch %d%%", percentage);
        this.label = String.format(Locale.US, "video_watch_%d", percentage);
        this.forced = false;
        this.percentage = percentage;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public boolean isForced() {
        return forced;
    }

    public int getPercentage() {
        return percentage;
    }

    public boolean isWatchEvent() {
        return percentage >= 0;
    }

    public boolean isAdEvent() {
        return this == AD_START || this == AD_SKIP || this == AD_END;
    }

    public PlayerEvent withAdPodInfo(AdPodInfo podInfo) {
        if (podInfo != null) {
            adPosition = podInfo.getAdPosition();
            podIndex = podInfo.getPodIndex();
        } else {
            adPosition = null;
            podIndex = null;
        }
        return this;
    }

    /**
     * The ad's place in its pod, from 1; null when no pod is known.
     */
    public Integer getAdPosition() {
        return adPosition;
    }

    /**
     * Pre-roll, mid-roll or post-roll from the pod index (0 is the pre-roll, -1 the post-roll);
     * null when no pod is known.
     */
    public Integer getAdType() {
        if (podIndex == null) {
            return null;
        }
        if (podIndex == 0) {
            return AD_TYPE_PREROLL;
        }
        return podIndex < 0 ? AD_TYPE_POSTROLL : AD_TYPE_MIDROLL;
    }
}
