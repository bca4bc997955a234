package com.alrotro.puhutv.playback.config;

/**
 * What the player needs to know about the device: its screen width and whether the app may turn
 * with it outside the player.
 */
public class PlayerConfig {
    public final int screenWidth;
    public final boolean canRotate;

    public PlayerConfig(int screenWidth, boolean canRotate) {
        this.screenWidth = screenWidth;
        this.canRotate = canRotate;
    }
}
