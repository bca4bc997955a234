package com.alrotro.puhutv.playback.model;

/**
 * Who asked for a play or pause: the app on the phone, or an ad break taking over the content.
 */
public enum PlatformType {
    MOBILE,
    AD
}
