package com.akamai.android.analytics;

/**
 * What the SDK asks the player during a session (handed over in handleSessionInit). The player
 * events carry no play position, so beacons read it here.
 */
public interface PluginCallBacks {

    /**
     * Current play position of the stream in seconds, the unit of handleSeekStart/handleSeekEnd.
     */
    float streamHeadPosition();
}
