// Stand-in for the Google IMA SDK v3 Ad (interactivemedia is not served): one linear ad read from a
// VAST document.
package com.google.ads.interactivemedia.v3.api;

public class Ad {

    private final String adId;
    private final String title;
    private final double duration;
    private final String mediaUrl;
    private final AdPodInfo adPodInfo;

    Ad(String adId, String title, double duration, String mediaUrl, AdPodInfo adPodInfo) {
        this.adId = adId;
        this.title = title;
        this.duration = duration;
        this.mediaUrl = mediaUrl;
        this.adPodInfo = adPodInfo;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    /** Duration in seconds. */
    public double getDuration() {
        return duration;
    }

    public AdPodInfo getAdPodInfo() {
        return adPodInfo;
    }

    String getMediaUrl() {
        return mediaUrl;
    }

    @Override
    public String toString() {
        return "Ad[id=" + adId + ", title=" + title + ", duration=" + duration + "]";
    }
}
