package com.alrotro.puhutv.tracking;

import com.alrotro.puhutv.playback.action.AdAction;
import com.alrotro.puhutv.playback.config.PlayerConfig;
import com.alrotro.puhutv.playback.event.AdBreakEndEvent;
import com.alrotro.puhutv.playback.event.AdBreakStartEvent;
import com.alrotro.puhutv.playback.event.CastEndEvent;
import com.alrotro.puhutv.playback.event.ExpandCastEvent;
import com.alrotro.puhutv.playback.event.ExpandEvent;
import com.alrotro.puhutv.playback.event.FullscreenEvent;
import com.alrotro.puhutv.playback.event.HideEvent;
import com.alrotro.puhutv.playback.event.LayoutRestoreEvent;
import com.alrotro.puhutv.playback.event.MinimizeEvent;
import com.alrotro.puhutv.playback.event.NormalScreenEvent;
import com.alrotro.puhutv.playback.event.PauseCastEvent;
import com.alrotro.puhutv.playback.event.PauseEvent;
import com.alrotro.puhutv.playback.event.PlayCastEvent;
import com.alrotro.puhutv.playback.event.PlayEvent;
import com.alrotro.puhutv.playback.event.StartCastEvent;
import com.alrotro.puhutv.playback.event.StopEvent;
import com.alrotro.puhutv.playback.event.VmapRequestEvent;
import com.alrotro.puhutv.playback.model.PlatformType;
import com.alrotro.puhutv.playback.orientation.OrientationLock;
import com.alrotro.puhutv.playback.orientation.ScreenOrientation;
import com.alrotro.puhutv.tracking.playback.PlaybackInfo;
import com.alrotro.puhutv.tracking.playback.PlaybackType;
import com.alrotro.puhutv.util.Logger;
import com.squareup.otto.Bus;

/**
 * The player's state machine. Actions come in through {@link #dispatch(AdAction)}; the resulting
 * state changes go out as bus events, which the activity (panel, window), the player view and
 * the video fragment carry out.
 * <p>
 * The panel is hidden, minimized, expanded or full screen. Content plays only while the panel is
 * expanded (or full screen), the content is ready and the user has not paused it; an ad break
 * runs on top of that. While a cast session runs, the video plays on the receiver: the player
 * stays minimised, and play, pause and expand in the mini bar go to the receiver.
 */
public class AdEventTracker {

    private enum Layout {
        HIDDEN,
        MINIMIZED,
        EXPANDED,
        FULLSCREEN
    }

    private final Bus bus;

    private PlayerConfig config = new PlayerConfig(0, false);
    private ScreenOrientation orientation = ScreenOrientation.PORTRAIT;
    private Layout layout = Layout.HIDDEN;
    /** Orientation fixed by the full screen button; dropped when the player leaves the expanded states. */
    private OrientationLock orientationLock = OrientationLock.NONE;
    /** The selected content has loaded and asked to play. */
    private boolean contentReady = false;
    /** The user paused; only the user's play clears it. */
    private boolean userPaused = false;
    /** The last play or pause sent to the player was a play. */
    private boolean playing = false;
    private boolean adPlaying = false;
    private boolean casting = false;
    /** The receiver plays (while casting). */
    private boolean castPlaying = false;

    public AdEventTracker(Bus bus) {
        this.bus = bus;
    }

    /**
     * Takes the device facts; called once the activity knows them.
     */
    public void setup(PlayerConfig config, ScreenOrientation orientation) {
        this.config = config;
        this.orientation = orientation;
    }

    public void dispatch(AdAction action) {
        Logger.debug("PSM", "Action:", action, "Layout:", layout, "Ready:", contentReady, "Playing:", playing,
                "UserPaused:", userPaused, "Ad:", adPlaying);
        switch (action) {
            case CONTENT_SELECT:
                // The previous video stops while the new one loads; the player opens for it.
                contentReady = false;
                userPaused = false;
                playing = false;
                adPlaying = false;
                bus.post(new StopEvent());
                if (!isExpanded()) {
                    open();
                }
                break;
            case PLAY_REQUEST:
                contentReady = true;
                if (canPlay()) {
                    play(PlatformType.MOBILE);
                }
                break;
            case RESUME_REQUEST:
                if (canPlay()) {
                    play(PlatformType.MOBILE);
                }
                break;
            case PAUSE_REQUEST:
                pause(PlatformType.MOBILE);
                break;
            case PLAY_CLICK:
                if (casting) {
                    castPlaying = true;
                    bus.post(new PlayCastEvent());
                    bus.post(new PlayEvent(PlatformType.MOBILE, PlaybackType.CAST));
                    break;
                }
                userPaused = false;
                if (layout == Layout.MINIMIZED) {
                    // The mini player plays by opening the player.
                    open();
                } else if (isExpanded()) {
                    play(PlatformType.MOBILE);
                }
                break;
            case PAUSE_CLICK:
                if (casting) {
                    castPlaying = false;
                    bus.post(new PauseCastEvent());
                    bus.post(new PauseEvent(PlatformType.MOBILE, PlaybackType.CAST));
                    break;
                }
                userPaused = true;
                pause(PlatformType.MOBILE);
                break;
            case PLAY_TOGGLE_CLICK:
                dispatch((casting ? castPlaying : playing) ? AdAction.PAUSE_CLICK : AdAction.PLAY_CLICK);
                break;
            case EXPAND_CLICK:
                if (casting) {
                    // The receiver's controls stand in for the player while casting.
                    bus.post(new ExpandCastEvent());
                    break;
                }
                // fall through
            case EXPANDED:
                if (!isExpanded()) {
                    open();
                }
                break;
            case MINIMIZED:
                // The panel also reports HIDDEN as minimized; a hidden player stays hidden.
                if (isExpanded()) {
                    moveTo(Layout.MINIMIZED);
                }
                break;
            case MINIMIZE_REQUEST:
                // Full screen steps back to the expanded player first (back key, collapse button).
                if (layout == Layout.FULLSCREEN) {
                    orientationLock = config.canRotate ? OrientationLock.NONE : OrientationLock.PORTRAIT;
                    moveTo(Layout.EXPANDED);
                } else if (layout == Layout.EXPANDED) {
                    moveTo(Layout.MINIMIZED);
                }
                break;
            case FULLSCREEN_CLICK:
                // On a phone the button also turns the window; a device that rotates freely keeps the sensor.
                if (layout == Layout.EXPANDED) {
                    orientationLock = config.canRotate ? OrientationLock.NONE : OrientationLock.LANDSCAPE;
                    moveTo(Layout.FULLSCREEN);
                } else if (layout == Layout.FULLSCREEN) {
                    orientationLock = config.canRotate ? OrientationLock.NONE : OrientationLock.PORTRAIT;
                    moveTo(Layout.EXPANDED);
                }
                break;
            case ORIENTATION_LANDSCAPE:
                orientation = ScreenOrientation.LANDSCAPE;
                // A phone turned sideways shows the expanded player full screen.
                if (layout == Layout.EXPANDED && !config.canRotate && orientationLock == OrientationLock.NONE) {
                    moveTo(Layout.FULLSCREEN);
                } else {
                    restoreLayout();
                }
                break;
            case ORIENTATION_PORTRAIT:
                orientation = ScreenOrientation.PORTRAIT;
                if (layout == Layout.FULLSCREEN && !config.canRotate && orientationLock == OrientationLock.NONE) {
                    moveTo(Layout.EXPANDED);
                } else {
                    restoreLayout();
                }
                break;
            case DIALOG_CLOSE:
                // A dialog or chooser resets the window flags; put them back.
                restoreLayout();
                break;
            case HIDE_REQUEST:
            case CLOSE_CLICK:
                hide();
                break;
            case AD_START:
                // Sent for every ad of a break; the break starts once.
                if (!adPlaying) {
                    adPlaying = true;
                    bus.post(new AdBreakStartEvent());
                    bus.post(new PauseEvent(PlatformType.AD, PlaybackType.LOCAL));
                }
                break;
            case AD_END:
                if (adPlaying) {
                    adPlaying = false;
                    bus.post(new AdBreakEndEvent());
                    bus.post(new PlayEvent(PlatformType.AD, PlaybackType.LOCAL));
                }
                break;
            case AD_VMAP_REQUEST:
                bus.post(new VmapRequestEvent());
                break;
            case CAST_START:
                // The receiver takes the video over from the minimised player.
                if (!casting) {
                    casting = true;
                    castPlaying = true;
                    if (isExpanded()) {
                        moveTo(Layout.MINIMIZED);
                    } else if (playing) {
                        pause(PlatformType.MOBILE);
                    }
                    bus.post(new StartCastEvent(new PlaybackInfo(PlaybackType.CAST)));
                }
                break;
            case CAST_END:
                if (casting) {
                    casting = false;
                    castPlaying = false;
                    bus.post(new CastEndEvent(new PlaybackInfo(PlaybackType.CAST)));
                }
                break;
        }
    }

    /**
     * True while the player is open (expanded or full screen).
     */
    public boolean isExpanded() {
        return layout == Layout.EXPANDED || layout == Layout.FULLSCREEN;
    }

    /**
     * True while the player is on screen in any size.
     */
    public boolean isVisible() {
        return layout != Layout.HIDDEN;
    }

    /**
     * True when the user paused playback.
     */
    public boolean isPaused() {
        return userPaused;
    }

    /**
     * True while the content itself (not an ad) is playing.
     */
    public boolean isContentPlaying() {
        return playing && !adPlaying;
    }

    /**
     * True while an ad break runs.
     */
    public boolean isAdPlaying() {
        return adPlaying;
    }

    /**
     * True when play and pause cannot be toggled: nothing is showing, the content is still loading,
     * or an ad break runs.
     */
    public boolean isPlaybackLocked() {
        return layout == Layout.HIDDEN || !contentReady || adPlaying;
    }

    private boolean canPlay() {
        return contentReady && isExpanded() && !userPaused && !casting;
    }

    private void play(PlatformType origin) {
        playing = true;
        bus.post(new PlayEvent(origin, PlaybackType.LOCAL));
    }

    private void pause(PlatformType origin) {
        playing = false;
        bus.post(new PauseEvent(origin, PlaybackType.LOCAL));
    }

    private void hide() {
        boolean wasVisible = layout != Layout.HIDDEN;
        if (layout == Layout.FULLSCREEN) {
            bus.post(new NormalScreenEvent());
        }
        layout = Layout.HIDDEN;
        orientationLock = OrientationLock.NONE;
        contentReady = false;
        userPaused = false;
        playing = false;
        adPlaying = false;
        bus.post(new HideEvent(wasVisible));
        restoreLayout();
    }

    /**
     * Opens the player; a phone held sideways gets it full screen straight away.
     */
    private void open() {
        moveTo(!config.canRotate && orientation == ScreenOrientation.LANDSCAPE ? Layout.FULLSCREEN : Layout.EXPANDED);
    }

    /**
     * Moves between minimized, expanded and full screen, posting the panel events for the change,
     * the window settings of the new state, and the play or pause it implies.
     */
    private void moveTo(Layout target) {
        Layout from = layout;
        if (from == target) {
            return;
        }
        boolean wasExpanded = isExpanded();
        layout = target;

        if (from == Layout.FULLSCREEN) {
            bus.post(new NormalScreenEvent());
        }
        if (target == Layout.MINIMIZED) {
            orientationLock = OrientationLock.NONE;
            bus.post(new MinimizeEvent());
        } else {
            if (!wasExpanded) {
                orientationLock = OrientationLock.NONE;
                bus.post(new ExpandEvent());
            }
            if (target == Layout.FULLSCREEN) {
                bus.post(new FullscreenEvent());
            }
        }
        restoreLayout();

        if (!wasExpanded && isExpanded()) {
            if (canPlay()) {
                play(PlatformType.MOBILE);
            }
        } else if (wasExpanded && !isExpanded() && playing) {
            pause(PlatformType.MOBILE);
        }
    }

    private void restoreLayout() {
        switch (layout) {
            case HIDDEN:
                bus.post(new LayoutRestoreEvent(false, true, false, OrientationLock.NONE));
                break;
            case MINIMIZED:
                bus.post(new LayoutRestoreEvent(false, false, false, OrientationLock.NONE));
                break;
            case EXPANDED:
                bus.post(new LayoutRestoreEvent(false, false, true, orientationLock));
                break;
            case FULLSCREEN:
                bus.post(new LayoutRestoreEvent(true, true, true, orientationLock));
                break;
        }
    }
}
