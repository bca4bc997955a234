package com.alrotro.puhutv.playback.event;

import com.alrotro.puhutv.playback.orientation.OrientationLock;

/**
 * The window settings that belong to the player's current state; the activity applies them again
 * whenever they may have changed or been lost (state change, rotation, closed dialog).
 */
public class LayoutRestoreEvent {
    public final boolean fullScreen;
    public final boolean dragDisabled;
    public final boolean sensorEnabled;
    public final OrientationLock orientationLock;

    public LayoutRestoreEvent(boolean fullScreen, boolean dragDisabled, boolean sensorEnabled, OrientationLock orientationLock) {
        this.fullScreen = fullScreen;
        this.dragDisabled = dragDisabled;
        this.sensorEnabled = sensorEnabled;
        this.orientationLock = orientationLock;
    }
}
