/*
 * Drives AdEventTracker with AdAction values and checks both the events it posts to an Otto bus
 * and the state flags it reports afterwards. The test object subscribes only to DeadEvent, and its
 * events are collected in posted. kinds() turns them into their classes and empties the list, so
 * each assertion covers only what the last action or actions posted. setUp calls setup with a
 * portrait orientation before every test, as the tracker expects before dispatch.
 */
package com.alrotro.puhutv.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrotro.puhutv.playback.action.AdAction;
import com.alrotro.puhutv.playback.config.PlayerConfig;
import com.alrotro.puhutv.playback.event.AdBreakEndEvent;
import com.alrotro.puhutv.playback.event.AdBreakStartEvent;
import com.alrotro.puhutv.playback.event.ExpandEvent;
import com.alrotro.puhutv.playback.event.FullscreenEvent;
import com.alrotro.puhutv.playback.event.HideEvent;
import com.alrotro.puhutv.playback.event.LayoutRestoreEvent;
import com.alrotro.puhutv.playback.event.MinimizeEvent;
import com.alrotro.puhutv.playback.event.NormalScreenEvent;
import com.alrotro.puhutv.playback.event.PauseEvent;
import com.alrotro.puhutv.playback.event.PlayEvent;
import com.alrotro.puhutv.playback.event.StopEvent;
import com.alrotro.puhutv.playback.orientation.OrientationLock;
import com.alrotro.puhutv.playback.orientation.ScreenOrientation;
import com.squareup.otto.Bus;
import com.squareup.otto.DeadEvent;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdEventTrackerTest {

    /**
     * Holds events in the order they were posted. Tests clear it after preparatory actions so
     * later assertions see only the step under test.
     */
    private final List<Object> posted = new ArrayList<>();
    private AdEventTracker tracker;

    /**
     * Otto wraps any event that has no subscriber in a DeadEvent. This is the only subscriber on
     * the bus, so every event the tracker posts lands here.
     */
    @Subscribe
    public void onEvent(DeadEvent event) {
        posted.add(event.event);
    }

    @Before
    public void setUp() {
        Bus bus = new Bus(ThreadEnforcer.ANY);
        bus.register(this);
        tracker = new AdEventTracker(bus);
        tracker.setup(new PlayerConfig(1080, false), ScreenOrientation.PORTRAIT);
    }

    /**
     * Because the list is cleared on read, a second call with no dispatch in between returns an
     * empty list.
     */
    private List<Class<?>> kinds() {
        List<Class<?>> kinds = new ArrayList<>();
        for (Object event : posted) {
            kinds.add(event.getClass());
        }
        posted.clear();
        return kinds;
    }

    /**
     * One action can post several layout events, so this returns the last one, or null if there is
     * none. Callers pass a copy taken before kinds() clears posted.
     */
    private LayoutRestoreEvent lastLayout(List<Object> events) {
        LayoutRestoreEvent last = null;
        for (Object event : events) {
            if (event instanceof LayoutRestoreEvent) {
                last = (LayoutRestoreEvent) event;
            }
        }
        return last;
    }

    @Test
    public void selectingContentOpensThePlayerAndPlaysOnceReady() {
        tracker.dispatch(AdAction.CONTENT_SELECT);
        // Selecting content stops first, then expands. Playback stays locked until PLAY_REQUEST,
        // since nothing has been loaded yet.
        assertEquals(List.of(StopEvent.class, ExpandEvent.class, LayoutRestoreEvent.class), kinds());
        assertTrue(tracker.isExpanded());
        assertTrue("nothing loaded yet", tracker.isPlaybackLocked());

        tracker.dispatch(AdAction.PLAY_REQUEST);
        assertEquals(List.of(PlayEvent.class), kinds());
        assertTrue(tracker.isContentPlaying());
    }

    @Test
    public void minimizePausesExpandResumesAndAUserPauseSticks() {
        tracker.dispatch(AdAction.CONTENT_SELECT);
        tracker.dispatch(AdAction.PLAY_REQUEST);
        posted.clear();

        tracker.dispatch(AdAction.MINIMIZE_REQUEST);
        // Minimizing keeps the player visible but not expanded, and pauses it.
        assertEquals(List.of(MinimizeEvent.class, LayoutRestoreEvent.class, PauseEvent.class), kinds());
        assertTrue(tracker.isVisible());
        assertFalse(tracker.isExpanded());

        tracker.dispatch(AdAction.EXPAND_CLICK);
        // Expanding after a minimize pauses resumes playback on its own.
        assertEquals(List.of(ExpandEvent.class, LayoutRestoreEvent.class, PlayEvent.class), kinds());

        // Once the user pauses, minimizing, expanding and RESUME_REQUEST together must post no
        // PlayEvent. By contrast, the pause that came from minimizing was undone.
        tracker.dispatch(AdAction.PAUSE_CLICK);
        tracker.dispatch(AdAction.MINIMIZE_REQUEST);
        tracker.dispatch(AdAction.EXPAND_CLICK);
        tracker.dispatch(AdAction.RESUME_REQUEST);
        assertFalse("a user pause is not undone by the player", kinds().contains(PlayEvent.class));
        assertTrue(tracker.isPaused());
    }

    @Test
    public void fullscreenLocksAPhoneToLandscapeAndBackStepsOut() {
        tracker.dispatch(AdAction.CONTENT_SELECT);
        posted.clear();

        tracker.dispatch(AdAction.FULLSCREEN_CLICK);
        // Copied before kinds() empties posted, so lastLayout can still read the layout fields.
        List<Object> events = new ArrayList<>(posted);
        assertEquals(List.of(FullscreenEvent.class, LayoutRestoreEvent.class), kinds());
        assertTrue(lastLayout(events).fullScreen);
        assertEquals(OrientationLock.LANDSCAPE, lastLayout(events).orientationLock);

        // In fullscreen, MINIMIZE_REQUEST steps back to the normal expanded view instead of
        // minimizing, and the lock returns to portrait.
        tracker.dispatch(AdAction.MINIMIZE_REQUEST);
        events = new ArrayList<>(posted);
        assertEquals(List.of(NormalScreenEvent.class, LayoutRestoreEvent.class), kinds());
        assertEquals(OrientationLock.PORTRAIT, lastLayout(events).orientationLock);
        assertTrue(tracker.isExpanded());
    }

    @Test
    public void adBreakLocksPlaybackAndCloseHidesAndStops() {
        tracker.dispatch(AdAction.CONTENT_SELECT);
        tracker.dispatch(AdAction.PLAY_REQUEST);
        posted.clear();

        // A second AD_START while a break is running must post nothing new. The two calls together
        // give exactly one break start and one pause.
        tracker.dispatch(AdAction.AD_START);
        tracker.dispatch(AdAction.AD_START);
        assertEquals("one break for several ads", List.of(AdBreakStartEvent.class, PauseEvent.class), kinds());
        assertTrue(tracker.isAdPlaying());
        assertTrue(tracker.isPlaybackLocked());
        tracker.dispatch(AdAction.AD_END);
        assertEquals(List.of(AdBreakEndEvent.class, PlayEvent.class), kinds());

        tracker.dispatch(AdAction.CLOSE_CLICK);
        // The first event after the close must be a HideEvent, otherwise the cast throws. Its
        // stopPlayback flag must be set.
        HideEvent hide = (HideEvent) posted.get(0);
        assertTrue(hide.stopPlayback);
        assertFalse(tracker.isVisible());
        assertFalse(tracker.isContentPlaying());
    }
}
