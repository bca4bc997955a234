package com.alrotro.puhutv.playback.action;

/**
 * Everything that can happen to the player, sent to {@link com.alrotro.puhutv.tracking.AdEventTracker#dispatch}.
 * Names ending in _CLICK come from the user, _REQUEST from the app; MINIMIZED and EXPANDED report
 * where the sliding panel came to rest.
 */
public enum AdAction {
    /** A new asset was chosen and is loading. */
    CONTENT_SELECT,
    /** The loaded content is ready to play. */
    PLAY_REQUEST,
    /** Pause now (drawer opened, phone call, player out of sight). */
    PAUSE_REQUEST,
    /** Resume if nothing keeps the player from playing. */
    RESUME_REQUEST,
    PLAY_CLICK,
    PAUSE_CLICK,
    /** Headset button: play when stopped, pause when playing. */
    PLAY_TOGGLE_CLICK,
    EXPAND_CLICK,
    FULLSCREEN_CLICK,
    /** Close button of the mini player. */
    CLOSE_CLICK,
    MINIMIZE_REQUEST,
    HIDE_REQUEST,
    /** The panel settled collapsed (or hidden). */
    MINIMIZED,
    /** The panel settled expanded. */
    EXPANDED,
    ORIENTATION_PORTRAIT,
    ORIENTATION_LANDSCAPE,
    /** A dialog or chooser over the player went away. */
    DIALOG_CLOSE,
    AD_START,
    AD_END,
    AD_VMAP_REQUEST,
    /** A cast session started: the video plays on the receiver. */
    CAST_START,
    /** The cast session ended. */
    CAST_END
}
