// Stand-in for the Google IMA SDK v3 AdsManagerLoadedEvent (interactivemedia is not served): hands a
// loaded ads manager to the loader's listeners.
package com.google.ads.interactivemedia.v3.api;

public class AdsManagerLoadedEvent {

    private final AdsManager adsManager;

    AdsManagerLoadedEvent(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }
}
