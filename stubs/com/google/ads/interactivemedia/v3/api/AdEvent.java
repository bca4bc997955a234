// Stand-in for the Google IMA SDK v3 AdEvent (interactivemedia is not served): what the ads manager
// reports about its ads.
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {

    public enum AdEventType {
        LOADED, CONTENT_PAUSE_REQUESTED, STARTED, PAUSED, RESUMED, SKIPPED, COMPLETED,
        CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED, AD_BREAK_READY, LOG
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    private final AdEventType type;
    private final Ad ad;

    AdEvent(AdEventType type, Ad ad) {
        this.type = type;
        this.ad = ad;
    }

    public AdEventType getType() {
        return type;
    }

    /** The ad the event is about; null for events about the whole break or manager. */
    public Ad getAd() {
        return ad;
    }

    @Override
    public String toString() {
        return "AdEvent[type=" + type + ", ad=" + ad + "]";
    }
}
