package com.alrotro.puhutv.ui.main.player;

/**
 * Told by the video fragment when its view exists, so the host can hand it the asset and the
 * playback data.
 */
public interface PlayerControls {

    /**
     * The fragment's views are bound and its player is set up.
     */
    void onViewCreated();
}
