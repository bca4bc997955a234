// Stand-in for the Google IMA SDK v3 AdDisplayContainer (interactivemedia is not served): the
// player that plays the ads and the view group they are shown in.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class AdDisplayContainer {

    private VideoAdPlayer player;
    private ViewGroup adContainer;

    AdDisplayContainer() {
    }

    public void setPlayer(VideoAdPlayer player) {
        this.player = player;
    }

    public VideoAdPlayer getPlayer() {
        return player;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    /**
     * The real SDK measures how much of the ad is covered and keeps a list of harmless overlays;
     * this stand-in measures nothing, so it keeps no list.
     */
    public void unregisterAllVideoControlsOverlays() {
    }
}
