// Stand-in for the Google IMA SDK v3 AdPodInfo (interactivemedia is not served): where an ad sits in
// its ad break (pod).
package com.google.ads.interactivemedia.v3.api;

public class AdPodInfo {

    private final int totalAds;
    private final int adPosition;
    private final int podIndex;
    private final double timeOffset;

    AdPodInfo(int totalAds, int adPosition, int podIndex, double timeOffset) {
        this.totalAds = totalAds;
        this.adPosition = adPosition;
        this.podIndex = podIndex;
        this.timeOffset = timeOffset;
    }

    /** Number of ads in the pod. */
    public int getTotalAds() {
        return totalAds;
    }

    /** Position of the ad in the pod, from 1. */
    public int getAdPosition() {
        return adPosition;
    }

    /** 0 for the pre-roll, -1 for the post-roll, otherwise the mid-roll's number from 1. */
    public int getPodIndex() {
        return podIndex;
    }

    /** Content time of the pod in seconds; -1 for the post-roll. */
    public double getTimeOffset() {
        return timeOffset;
    }
}
