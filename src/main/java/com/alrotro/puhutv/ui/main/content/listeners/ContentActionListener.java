package com.alrotro.puhutv.ui.main.content.listeners;

/**
 * Told by the episode rows of a title page when the user picks one of an episode's assets to
 * watch.
 */
public interface ContentActionListener {

    void onPlayAsset(int assetId);
}
