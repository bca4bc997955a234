// Stand-in for the Brightcove Player SDK's EventType (Brightcove's SDK is not served by any public
// registry): the names of the player events this stand-in emits or hears.
package com.brightcove.player.event;

/**
 * Holds the player event names as string constants. This stub has far fewer names than the
 * Brightcove SDK's EventType, so a name that is missing here may still exist in the SDK.
 */
public final class EventType {

    public static final String SET_SOURCE = "setSource";
    public static final String DID_SET_SOURCE = "didSetSource";
    public static final String PLAY = "play";
    public static final String DID_PLAY = "didPlay";
    public static final String PAUSE = "pause";
    public static final String DID_PAUSE = "didPause";
    public static final String STOP = "stop";
    public static final String DID_STOP = "didStop";
    public static final String SEEK_TO = "seekTo";
    public static final String DID_SEEK_TO = "didSeekTo";
    public static final String PROGRESS = "progress";
    public static final String COMPLETED = "completed";
    public static final String BUFFERING_STARTED = "bufferingStarted";
    public static final String BUFFERING_COMPLETED = "bufferingCompleted";
    public static final String VIDEO_DURATION_CHANGED = "videoDurationChanged";
    public static final String VIDEO_SIZE_KNOWN = "videoSizeKnown";
    public static final String ERROR = "error";

    public static final String SET_CUE_POINT = "setCuePoint";
    public static final String CUE_POINT = "cuePoint";
    public static final String WILL_INTERRUPT_CONTENT = "willInterruptContent";
    public static final String WILL_RESUME_CONTENT = "willResumeContent";

    public static final String CAPTIONS_LANGUAGES = "captionsLanguages";
    public static final String AUDIO_TRACKS = "audioTracks";
    public static final String SELECT_AUDIO_TRACK = "selectAudioTrack";

    public static final String FRAGMENT_RESUMED = "fragmentResumed";
    public static final String FRAGMENT_PAUSED = "fragmentPaused";
    public static final String FRAGMENT_DESTROYED_VIEW = "fragmentDestroyedView";
    public static final String ENTER_FULL_SCREEN = "enterFullScreen";
    public static final String DID_ENTER_FULL_SCREEN = "didEnterFullScreen";
    public static final String EXIT_FULL_SCREEN = "exitFullScreen";
    public static final String DID_EXIT_FULL_SCREEN = "didExitFullScreen";
    public static final String SEEKBAR_DRAGGING_START = "seekbarDraggingStart";
    public static final String SEEKBAR_DRAGGING_STOP = "seekbarDraggingStop";

    public static final String ADS_REQUEST_FOR_VIDEO = "adsRequestForVideo";
    public static final String ADS_MANAGER_LOADED = "adsManagerLoaded";
    public static final String AD_BREAK_STARTED = "adBreakStarted";
    public static final String AD_STARTED = "adStarted";
    public static final String AD_COMPLETED = "adCompleted";
    public static final String AD_BREAK_COMPLETED = "adBreakCompleted";
    public static final String AD_ERROR = "adError";

    private EventType() {
    }
}
