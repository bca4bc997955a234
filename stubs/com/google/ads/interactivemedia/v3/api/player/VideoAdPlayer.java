// Stand-in for the Google IMA SDK v3 VideoAdPlayer (interactivemedia is not served): the player the
// ads manager plays each ad's media through.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {

    void loadAd(String url);

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();
}
