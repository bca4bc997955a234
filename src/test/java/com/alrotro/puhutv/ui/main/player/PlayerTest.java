/*
 * Drives the phone player through the home screen with Robolectric, using one AppRun per test.
 * Each test opens an asset from a row card or a watch link, then waits on the main looper until
 * the player fragment's video view reports playing. Assertions read the fragment's views, the
 * requests recorded by run.server, and Robolectric's log, dialog and started-activity shadows.
 * Time moves only when watch or settle idles the main looper, so stats intervals, ad breaks,
 * countdowns and call handling all happen inside those calls. The helpers at the end find cards,
 * count recorded requests and parse posted watch stats.
 */
package com.alrotro.puhutv.ui.main.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrotro.puhutv.AppRun;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.events.WatchUpdatedEvent;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.StandInServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The phone player, from the home screen against the backend stand-in: the player, ad and cast
 * stand-ins play on the main looper's clock, which the tests move on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Created fresh before each test and stopped after it, so nothing launched or recorded through
     * it carries from one test to the next.
     */
    private AppRun run;
    /**
     * Only the failed-load test assigns this, after stopping run.server and starting a new server
     * on the same port; it stays null in every other test.
     */
    private StandInServer restarted;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        // Checked for null because only one test assigns it.
        if (restarted != null) {
            restarted.stop();
        }
        // Stopped after the restarted server, so a test that restarted the backend releases both.
        run.stop();
    }

    // ---- jobs

    @Test
    public void aGuestPlaysAnAssetFromARowFromTheStartAfterThePreRoll() throws Exception {
        HomeActivity home = home();
        clickRowItem(home, 0);

        // The pre-roll runs first, so playing only turns true after the ad break has ended and the
        // content has started.
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        assertEquals(PanelState.EXPANDED, home.slidingLayout.getPanelState());
        assertEquals("The Harbor - S2 E3", player(home).videoTitle.getText().toString());
        // Under 5000 ms shows a guest starts from the beginning rather than from a saved position.
        assertTrue(player(home).videoView.getCurrentPosition() < 5000);
        assertTrue(requested("GET /streaming.example/api/assets/5006"));

        // Closed from the mini bar, the same card plays it again.
        click(player(home).videoCollapse);
        assertTrue(AppRun.waitFor(home, a -> a.slidingLayout.getPanelState() == PanelState.COLLAPSED));
        click(home.playerView.playerBottomBar.playerMiniClose);
        assertTrue(AppRun.waitFor(home, a -> a.slidingLayout.getPanelState() == PanelState.HIDDEN));
        // Kept so the wait below can require a new fragment, not the one that was just closed.
        VideoFragment closed = player(home);
        clickRowItem(home, 0);
        assertTrue(AppRun.waitFor(home, a -> player(a) != closed && playing(a)));
        // Two fetches of the same asset show that the second tap loaded it again instead of
        // reusing the closed player.
        assertEquals(2, count("GET /streaming.example/api/assets/5006"));
    }

    @Test
    public void aSignedInUserResumesALinkedAssetFromTheSavedPositionWithItsFirstSubtitle() throws Exception {
        HomeActivity home = home();
        // Signing in first means the link below opens with this account's saved position and
        // caption choice.
        assertTrue(run.signInFrom(home, "demo@streaming.example", "demo1234"));
        // A watch link launches a second HomeActivity, and the rest of the test reads that one.
        HomeActivity linked = link("the-harbor-s1-e2-izle");

        assertTrue(AppRun.waitFor(linked, PlayerTest::playing));
        // The saved position is at least 600000 ms (ten minutes); the check uses >= because
        // playback has already moved on from it.
        assertTrue(player(linked).videoView.getCurrentPosition() >= 600000);
        assertEquals("tr", player(linked).videoView.getSubtitleLocale());
        // Waited for, not asserted at once, because the caption view only holds text after the
        // player has shown a cue.
        assertTrue(AppRun.waitFor(linked, a -> "The Harbor - S1 E2".contentEquals(
                player(a).videoView.getClosedCaptioningView().getText())));
    }

    @Test
    public void thePreRollFromTheAssetsAdTagHoldsTheContentWhileItsOverlayShows() throws Exception {
        HomeActivity home = home();
        clickRowItem(home, 0);

        // The break starts and its ad loads: the overlay, the ad label and its progress show.
        assertTrue(AppRun.waitFor(home, a -> player(a) != null && player(a).adOverlay != null && player(a).adOverlay.isShown()));
        VideoFragment player = player(home);
        assertTrue(player.adsLabel.isShown() && player.progressAds.isShown());
        // The ad tag request carries the asset's category, section and target, currentTime=0 for a
        // pre-roll, and the content duration in milliseconds.
        assertTrue(adTagRequested("category=the-harbor&section=episode&target=the-harbor&currentTime=0&duration=2580000"));
        // A guest's ad tag says isLogin=0; a signed-in user's request would carry a different
        // value.
        assertTrue(adTagRequested("isLogin=0"));
        // The ad plays over the held content, then the content plays.
        assertTrue(AppRun.waitFor(player, p -> p.stateDispatcher.isAdPlaying()));
        // While the ad plays, the overlay is gone, the content is held paused and the content
        // controls stay hidden.
        assertFalse(player.adOverlay.isShown() || player.videoView.isPlaying() || player.mediaControllerLayout.isShown());
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        // Once the content plays, none of the ad views remain on screen.
        assertFalse(player.adOverlay.isShown() || player.adsLabel.isShown() || player.progressAds.isShown());
    }

    @Test
    public void watchStatsGoOutEveryIntervalAndOnPauseSeekCompletionAndStop() throws Exception {
        HomeActivity home = signedInHome();
        clickRowItem(home, "The Harbor", "S2 E3");
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        VideoFragment player = player(home);

        // 31 seconds passes one stats interval, so the last posted value is about 31000 ms, within
        // a tolerance of 1000 ms.
        watch(31);
        assertEquals(31000, lastWatched(5006), 1000);
        // The stats count is recorded before each action so the waits below can tell whether that
        // action posted a new stat.
        int sent = stats(5006).size();
        // The play button toggles, so this tap pauses; the pause must post a stat and leave the
        // video stopped.
        click(player.getView().findViewById(R.id.play));
        assertTrue(AppRun.waitFor(player, p -> stats(5006).size() > sent && !p.videoView.isPlaying()));
        int paused = stats(5006).size();
        // A seek while paused posts its own stat.
        click(player.skipForwardImageView);
        assertTrue(AppRun.waitFor(player, p -> stats(5006).size() > paused));

        // Resumes; 2600 s is more than the 2580000 ms duration, so playback runs to the end and
        // the last stat reports exactly the full duration.
        click(player.getView().findViewById(R.id.play));
        watch(2600);
        assertEquals(2580000, lastWatched(5006));
        int completed = stats(5006).size();
        // Pausing and stopping the activity through its controller must post one more stat after
        // completion.
        run.controller(home).pause().stop();
        assertTrue(AppRun.waitFor(player, p -> stats(5006).size() > completed));
    }

    @Test
    public void playerEventsReachTheTrackerTheCollectorGemiusAndAkamai() throws Exception {
        HomeActivity home = signedInHome();
        clickRowItem(home, "The Harbor", "S2 E3");
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        // Twelve seconds of content, then a pause, so every tracker has seen the start, the
        // impression and the pause.
        watch(12);
        click(player(home).getView().findViewById(R.id.play));
        // Lets queued beacons and collector hits reach the server before they are counted.
        settle();

        // Analytics hits show up in the log under the GAv4 tag, each with an event action.
        assertTrue(logged("GAv4", "&ea=Start") && logged("GAv4", "&ea=Impression") && logged("GAv4", "&ea=Pause"));
        for (String hit : new String[] {"video_start", "vmap_request", "ad", "video_impression", "video_pause"}) {
            // The hit name is passed as the assertion message, so a failure names the missing
            // collector path.
            assertTrue(hit, requested("GET /collector.streaming.example/" + hit));
        }
        assertTrue(logged("Gemius", "ad preroll-1 in program 5006 COMPLETE") && logged("Gemius", "program 5006 PLAY"));
        for (String beacon : new String[] {"init", "adStarted", "adComplete", "play", "pause"}) {
            // The needle ends in "&" and requestedWithQuery appends "&" to each query, so a
            // parameter at the end of the query still matches, while "e=ad" would not match
            // "e=adStarted".
            assertTrue(beacon, requestedWithQuery("/beacon.example/beacon", "e=" + beacon + "&"));
        }
    }

    @Test
    public void theQualityDialogLocksOneRenditionOrGoesBackToAuto() throws Exception {
        HomeActivity home = home();
        clickRowItem(home, 0);
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        VideoFragment player = player(home);
        // The Brightcove view's ExoPlayer display exposes the DefaultTrackSelector whose overrides
        // the quality dialog sets.
        DefaultTrackSelector selector = ((ExoPlayerVideoDisplayComponent) player.videoView.getVideoDisplay()).getTrackSelector();
        // The track groups of renderer 0, the video renderer here, which the overrides below are
        // keyed on.
        TrackGroupArray groups = selector.getCurrentMappedTrackInfo().getTrackGroups(0);

        assertEquals(View.VISIBLE, player.videoSettings.getVisibility());
        click(player.videoSettings);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter rows = dialog.getListView().getAdapter();
        // The dialog lists the three renditions in ascending height and then Auto, which is its
        // fourth row.
        assertEquals(Arrays.asList("360", "480", "720", home.getString(R.string.quality_auto)), Arrays.asList(
                qualityName(rows, 0), qualityName(rows, 1), qualityName(rows, 2), qualityName(rows, 3)));
        // Row 2 (720) becomes an override of group 0, track 2, and turns off forcing the highest
        // bitrate.
        shadowOf(dialog.getListView()).performItemClick(2);
        assertEquals(new DefaultTrackSelector.SelectionOverride(0, 2), selector.getParameters().getSelectionOverride(0, groups));
        assertFalse(selector.getParameters().forceHighestSupportedBitrate);
        // The chosen rendition holds through pause and play.
        pauseAndPlay(player);
        assertEquals(new DefaultTrackSelector.SelectionOverride(0, 2), selector.getParameters().getSelectionOverride(0, groups));

        click(player.videoSettings);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Row 3, Auto, turns on forceHighestSupportedBitrate.
        shadowOf(dialog.getListView()).performItemClick(3);
        assertTrue(selector.getParameters().forceHighestSupportedBitrate);
        // Auto: the next play goes back to all tracks.
        pauseAndPlay(player);
        // After Auto, the next play overrides group 0 with all three tracks (0, 1 and 2), so
        // adaptive selection covers every rendition again.
        assertEquals(new DefaultTrackSelector.SelectionOverride(0, 0, 1, 2), selector.getParameters().getSelectionOverride(0, groups));
    }

    @Test
    public void seekButtonsDoubleTapsAndSkipIntroMoveThePlayhead() throws Exception {
        HomeActivity home = link("the-harbor-s1-e1-izle");
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        settle();
        VideoFragment player = player(home);

        // The skip-intro button shows at the start of this episode, before the intro has ended.
        assertTrue(player.skipIntro.isShown());
        click(player.skipIntro);
        // Skip intro jumps to 45000 ms and then hides; each position check allows 100 ms of drift.
        assertEquals(45000, player.videoView.getCurrentPosition(), 100);
        assertFalse(player.skipIntro.isShown());
        click(player.skipForwardImageView);
        // The skip buttons move the playhead by 15000 ms: 45000 to 60000, then back to 45000.
        assertEquals(60000, player.videoView.getCurrentPosition(), 100);
        click(player.skipBackwardImageView);
        assertEquals(45000, player.videoView.getCurrentPosition(), 100);
        int width = player.videoView.getWidth();
        // A double tap in the right part of the view (5/6 of the width) seeks forward 10000 ms,
        // 45000 to 55000; one at 1/6 of the width seeks back to 45000.
        doubleTap(player.videoView, width * 5 / 6f);
        assertEquals(55000, player.videoView.getCurrentPosition(), 100);
        doubleTap(player.videoView, width / 6f);
        assertEquals(45000, player.videoView.getCurrentPosition(), 100);
    }

    @Test
    public void captionsAndAudioDialogsChooseAndTheVideoIsShared() throws Exception {
        HomeActivity home = link("the-harbor-s1-e2-izle");
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        VideoFragment player = player(home);

        click(player.getView().findViewById(R.id.captions));
        AlertDialog captions = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The captions dialog has two rows, and row 0 turns captions off.
        assertEquals(2, captions.getListView().getCount());
        shadowOf(captions.getListView()).performItemClick(0);
        assertFalse(player.videoView.isClosedCaptioningEnabled());

        List<Object> selected = new ArrayList<>();
        // Registered before the dialog opens, so the audio choice is captured from the event the
        // player emits.
        player.videoView.getEventEmitter().on("selectAudioTrack", e -> selected.add(e.properties.get("selectedTrack")));
        click(player.getView().findViewById(R.id.audio_tracks));
        AlertDialog audio = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, audio.getListView().getCount());
        shadowOf(audio.getListView()).performItemClick(1);
        // Row 1 of the audio dialog is the English track, and exactly one selection event was
        // emitted.
        assertEquals(Arrays.asList("English"), selected);

        click(player.getView().findViewById(R.id.videoShare));
        // Sharing starts a chooser for a result; the actual send intent is nested in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the asset's public web address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://streaming.example/the-harbor-s1-e2"));
    }

    @Test
    public void thePlayerGoesFullScreenMinimisesToTheMiniBarExpandsAndCloses() throws Exception {
        HomeActivity home = link("the-harbor-s1-e2-izle");
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        List<WatchUpdatedEvent> updates = new ArrayList<>();
        // An anonymous Otto subscriber on the player's bus collects each WatchUpdatedEvent that is
        // posted while the player runs.
        home.playerView.bus.register(new Object() {
            @Subscribe
            public void onWatchUpdated(WatchUpdatedEvent event) {
                updates.add(event);
            }
        });
        // 640 seconds of playback passes the guest thresholds checked once the player is
        // minimised.
        watch(640);
        VideoFragment player = player(home);

        // Full screen shows the title and stretches the video to the parent's full height.
        click(player.getView().findViewById(R.id.full_screen));
        assertEquals(View.VISIBLE, player.videoTitle.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, home.playerView.videoView.getLayoutParams().height);
        // In full screen, the first collapse only leaves full screen and hides the title again;
        // the second collapse minimises.
        click(player.videoCollapse);
        assertEquals(View.GONE, player.videoTitle.getVisibility());

        // Minimised: the mini bar, the watched asset announced, and for a guest past 5 % the
        // continue-or-register prompt; past a quarter the app asks for a rating.
        click(player.videoCollapse);
        assertTrue(AppRun.waitFor(home, a -> a.slidingLayout.getPanelState() == PanelState.COLLAPSED));
        PlayerBottomBarView bar = home.playerView.playerBottomBar;
        assertTrue(bar.isShown());
        assertEquals("The Harbor", bar.playerMiniTitle.getText().toString());
        assertEquals("S1 E2", bar.playerMiniAsset.getText().toString());
        assertTrue(bar.playerMiniProgress.isShown());
        assertFalse(player.videoView.isPlaying());
        // The first event announces asset 5002, the episode opened by the link.
        assertEquals(5002, (int) updates.get(0).assets.get(0).id);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing() && prompt.findViewById(R.id.continueTitleText) != null);
        // Dismissing the continue prompt with "not now" is followed by a separate rating dialog,
        // hence the wait for a different dialog.
        click(prompt.findViewById(R.id.continueToWatchNotNow));
        assertTrue(AppRun.waitFor(home, a -> ShadowAlertDialog.getLatestAlertDialog() != prompt
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertEquals(home.getString(R.string.rating_dialog_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Tapping the mini bar expands the panel and resumes playback.
        click(bar);
        assertTrue(AppRun.waitFor(home, a -> a.slidingLayout.getPanelState() == PanelState.EXPANDED && playing(a)));
        click(player.videoCollapse);
        assertTrue(AppRun.waitFor(home, a -> a.slidingLayout.getPanelState() == PanelState.COLLAPSED));
        click(bar.playerMiniClose);
        assertTrue(AppRun.waitFor(home, a -> a.slidingLayout.getPanelState() == PanelState.HIDDEN));
        assertFalse(player.videoView.isPlaying());
    }

    @Test
    public void atTheEndTheNextEpisodeCountsDownAndPlaysAndSoOnAfterIt() throws Exception {
        HomeActivity home = link("the-harbor-s1-e1-izle");
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));

        // Each pair is the next asset's id and its expected title, so the loop checks two
        // hand-overs in a row.
        for (String[] next : new String[][] {{"5002", "The Harbor - S1 E2"}, {"5003", "The Harbor - S1 E3"}}) {
            VideoFragment ending = player(home);
            // The remaining seconds, rounded down, plus one always cross the end; for example
            // 2580000 - 2579500 gives 0 + 1 = 1 s.
            watch((ending.videoView.getDuration() - ending.videoView.getCurrentPosition()) / 1000 + 1);
            assertTrue(ending.videoTransition.isShown());
            assertEquals(next[1], ((TextView) ending.videoTransition.findViewById(R.id.nextEpisodeName)).getText().toString());
            // Five more seconds let the countdown run out so the next episode starts in a new
            // fragment.
            watch(5);
            assertTrue(AppRun.waitFor(home, a -> player(a) != ending && playing(a)));
            assertTrue(requested("GET /streaming.example/api/assets/" + next[0]));
            assertEquals(next[1], player(home).videoTitle.getText().toString());
        }
    }

    @Test
    public void anEpisodeWithoutAdsAlsoEndsInTheNextEpisodesCountdown() throws Exception {
        // ReflectionHelpers reaches the server's assets map, so asset 5001 can lose its ad
        // settings before the link opens it.
        Map<Integer, JsonObject> assets = ReflectionHelpers.getField(run.server, "assets");
        assets.get(5001).remove("ad_settings");
        HomeActivity home = link("the-harbor-s1-e1-izle");
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));

        VideoFragment ending = player(home);
        // Same end-of-content arithmetic as the countdown test: remaining whole seconds plus one.
        watch((ending.videoView.getDuration() - ending.videoView.getCurrentPosition()) / 1000 + 1);
        assertTrue(ending.videoTransition.isShown());
    }

    @Test
    public void aGuestsProgressGoesToTheAccountAfterSigningInFromTheContinuePrompt() throws Exception {
        HomeActivity home = home();
        clickRowItem(home, 0);
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        watch(200);
        // The fragment's watched time is read before the prompt, to compare with what is later
        // posted for the account.
        long watched = player(home).getWatchedMillis();

        click(player(home).videoCollapse);
        // For a guest, collapsing brings up the continue-or-register prompt.
        assertTrue(AppRun.waitFor(home, a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.continueToWatchRegisterButton));
        // Signing in through the prompt's register path must move the guest's progress to this
        // account.
        assertTrue(run.signInFrom(home, "other@streaming.example", "other1234"));

        assertTrue(AppRun.waitFor(home, a -> !stats(5006).isEmpty()));
        // The posted stat carries exactly the watched time the guest had built up.
        assertEquals(watched, lastWatched(5006));
        // The saved progress is cleared: coming back to the app asks for no watch token again.
        settle();
        int asked = count("GET /streaming.example/api/assets/5006/watched_stat");
        // Cycles the activity the way leaving and returning to the app would.
        run.controller(home).pause().stop().restart().resume();
        settle();
        // No new watched_stat request is made, because the saved guest progress was cleared.
        assertEquals(asked, count("GET /streaming.example/api/assets/5006/watched_stat"));
    }

    @Test
    public void anIncomingCallPausesUntilItEndsUnlessTheUserHadPaused() throws Exception {
        HomeActivity home = home();
        clickRowItem(home, 0);
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        ShadowTelephonyManager phone = shadowOf(home.getSystemService(TelephonyManager.class));

        // Ringing pauses playback, and an answered call keeps it paused.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        settle();
        assertFalse(playing(home));
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        settle();
        assertFalse(playing(home));
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Returning to idle resumes playback on its own.
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));

        // After the user pauses, a call that rings and ends must not resume playback.
        click(player(home).getView().findViewById(R.id.play));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        settle();
        assertFalse(playing(home));
    }

    @Test
    public void castingHandsTheVideoToTheReceiverWhichTheMiniBarDrivesAndItsControlsEnd() throws Exception {
        HomeActivity home = home();
        clickRowItem(home, 0);
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        VideoFragment player = player(home);
        PlayerBottomBarView bar = home.playerView.playerBottomBar;

        // The route button offers the receiver on the network; picking it casts the video.
        assertEquals(View.VISIBLE, player.mediaRouteButton.getVisibility());
        click(player.mediaRouteButton);
        ListView routes = ShadowDialog.getLatestDialog().findViewById(R.id.mr_chooser_list);
        // The route list fills in after the dialog opens, so the wait is for exactly one receiver.
        assertTrue(AppRun.waitFor(routes, r -> r.getCount() == 1));
        shadowOf(routes).performItemClick(0);
        // Starting a cast collapses the panel to the mini bar and stops local playback.
        assertTrue(AppRun.waitFor(home, a -> a.slidingLayout.getPanelState() == PanelState.COLLAPSED));
        assertFalse(player.videoView.isPlaying());
        RemoteMediaClient receiver = CastContext.getSharedInstance(home).getSessionManager().getCurrentCastSession()
                .getRemoteMediaClient();
        // The receiver is given the HLS master playlist URL on the running server, with the show
        // title as metadata.
        assertEquals(run.server.url() + "/video.mediagroup.example/hls/v5006/master.m3u8", receiver.getMediaInfo().getContentId());
        assertEquals("The Harbor", receiver.getMediaInfo().getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertTrue(receiver.isPlaying());

        // The mini bar pauses and plays the receiver, and opens its controls, whose stop ends casting.
        click(bar.playerPlayMini);
        assertFalse(receiver.isPlaying());
        click(bar.playerPlayMini);
        assertTrue(receiver.isPlaying());
        assertFalse(player.videoView.isPlaying());
        // While casting, the mini bar's close button opens the expanded controls instead of
        // closing the player.
        click(bar.playerMiniClose);
        Intent controls = shadowOf(home).getNextStartedActivity();
        assertEquals(ExpandedControlsActivity.class.getName(), controls.getComponent().getClassName());
        // Robolectric records the started activity without creating it, so the test builds it from
        // the recorded intent.
        Activity expanded = Robolectric.buildActivity(ExpandedControlsActivity.class, controls).setup().get();
        click(expanded.findViewById(R.id.castStop));
        // The stop button ends the cast session and clears the receiver's media.
        assertNull(CastContext.getSharedInstance(home).getSessionManager().getCurrentSession());
        assertNull(receiver.getMediaInfo());
        // Back on the phone, the mini bar's close button closes the player again.
        click(bar.playerMiniClose);
        assertTrue(AppRun.waitFor(home, a -> a.slidingLayout.getPanelState() == PanelState.HIDDEN));
    }

    // ---- error branches

    @Test
    public void aRestrictedAssetShowsTheRestrictionAndNothingPlays() throws Exception {
        HomeActivity home = home();
        // Row card 1 is the restricted asset.
        clickRowItem(home, 1);

        assertTrue(AppRun.waitFor(home, a -> player(a) != null && player(a).geoErrorViewGroup != null
                && player(a).geoErrorViewGroup.isShown()));
        assertEquals("Night Shift - S2 E2", player(home).videoTitle.getText().toString());
        // Settling before the check gives playback every chance to start, so "not playing" is
        // meaningful.
        settle();
        assertFalse(playing(home));
    }

    @Test
    public void aFailedLoadHidesThePlayerAndItsSnackbarRetries() throws Exception {
        HomeActivity home = home();
        // The port is kept so the backend can come back at the same address the app already uses.
        int port = Uri.parse(run.server.url()).getPort();
        // With the server stopped before the tap, loading the asset fails.
        run.server.stop();
        clickRowItem(home, 0);

        // The failed load shows the no-connection message in a snackbar and keeps the panel
        // hidden.
        assertTrue(AppRun.waitFor(home, a -> texts(a).contains(a.getString(R.string.no_connection_error))));
        assertEquals(PanelState.HIDDEN, home.slidingLayout.getPanelState());

        // The new server serves from the stubs/backend directory; tearDown stops it.
        restarted = StandInServer.start(port, Paths.get("stubs/backend"));
        // The snackbar's action retries the load, which now succeeds and expands the player.
        click(home.findViewById(R.id.snackbar_action));
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        assertEquals(PanelState.EXPANDED, home.slidingLayout.getPanelState());
    }

    // ---- helpers

    /** The home screen of a fresh start, once its rows are there. */
    private HomeActivity home() throws Exception {
        HomeActivity home = (HomeActivity) run.launch(new Intent(Intent.ACTION_MAIN));
        // The home rows count as present once at least one visible segmentContainer card is in the
        // view tree.
        assertTrue(AppRun.waitFor(home, a -> !views(a.getWindow().getDecorView(), R.id.segmentContainer).isEmpty()));
        return home;
    }

    /** The home screen of the signed-in demo user, once its rows are back. */
    private HomeActivity signedInHome() throws Exception {
        HomeActivity home = home();
        assertTrue(run.signInFrom(home, "demo@streaming.example", "demo1234"));
        // Signing in reloads the rows, so the wait is for the user's container items request and
        // for cards to be shown again.
        assertTrue(AppRun.waitFor(home, a -> requested("GET /streaming.example/api/users/me/container_items")
                && !views(a.getWindow().getDecorView(), R.id.segmentContainer).isEmpty()));
        return home;
    }

    /**
     * Taps the view. ButterKnife's click listeners take no further click until the main thread has
     * run once, so it runs here.
     */
    private static void click(View view) {
        // performClick returns true only when a click listener handled the tap, so a view with no
        // listener fails here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pauseAndPlay(VideoFragment player) {
        // The play button toggles, and each state is waited for, so a track choice is applied on
        // the resume.
        click(player.getView().findViewById(R.id.play));
        assertTrue(AppRun.waitFor(player, p -> !p.videoView.isPlaying()));
        click(player.getView().findViewById(R.id.play));
        assertTrue(AppRun.waitFor(player, p -> p.videoView.isPlaying()));
    }

    /** The home screen opened by a watch link, as a link from outside the app opens it. */
    private HomeActivity link(String slug) throws Exception {
        // Opens the app with ACTION_VIEW on the public watch URL built from the slug.
        return (HomeActivity) run.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/" + slug)));
    }

    /** Two quick taps at x on the view. */
    private static void doubleTap(View view, float x) {
        // Every event shares this down time; the event times add 0, 50, 150 and 200 ms, so down,
        // up, down and up fall within a double-tap window.
        long time = SystemClock.uptimeMillis();
        // The taps land halfway down the view, so only x decides which side is tapped.
        float y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        long[] times = {0, 50, 150, 200};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + times[i], actions[i], x, y, 0);
            view.dispatchTouchEvent(event);
            // Each event is returned to the pool once the view has handled it.
            event.recycle();
        }
    }

    private static String qualityName(ListAdapter rows, int position) {
        // A throwaway FrameLayout is passed as the parent so the row inflates with layout params,
        // as it would inside the list.
        View row = rows.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) row.findViewById(R.id.qualityName)).getText().toString();
    }

    /** Taps an asset card in the home rows ("New episodes": 5006, 5011 restricted, ...). */
    private static void clickRowItem(HomeActivity home, int index) {
        // Cards are indexed in tree order among the visible ones only, so index 1 is the second
        // card on screen.
        click(views(home.getWindow().getDecorView(), R.id.segmentContainer).get(index));
    }

    /** Taps the asset card with this title and episode. */
    private static void clickRowItem(HomeActivity home, String title, String episode) {
        for (View card : views(home.getWindow().getDecorView(), R.id.segmentContainer)) {
            // A card matches only when both the title and the episode are among its visible texts.
            if (AppRun.visibleTexts(card).containsAll(Arrays.asList(title, episode))) {
                click(card);
                return;
            }
        }
        // The failure message lists every visible text on the screen, to show what was there
        // instead.
        throw new AssertionError("no card " + title + " " + episode + " in " + texts(home));
    }

    private static VideoFragment player(HomeActivity home) {
        // Null until an asset has first been opened in the playerVideo container.
        return (VideoFragment) home.getSupportFragmentManager().findFragmentById(R.id.playerVideo);
    }

    private static boolean playing(HomeActivity home) {
        VideoFragment player = player(home);
        // Each step is null-checked so the wait predicates can call this before the fragment or
        // its view exists.
        return player != null && player.videoView != null && player.videoView.isPlaying();
    }

    /** Moves the clock on by {@code seconds}, then lets the network answers come in. */
    private static void watch(int seconds) {
        // idleFor runs every main-looper task that falls due within the given seconds, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** Lets the main thread and the network run for a second of the clock. */
    private static void settle() {
        // The counter sits in an array because the lambda cannot change a local variable; the
        // predicate first holds on its eleventh call, and the result is ignored.
        int[] rounds = {0};
        AppRun.waitFor(rounds, r -> ++r[0] > 10);
    }

    private boolean requested(String request) {
        return count(request) > 0;
    }

    private int count(String request) {
        int count = 0;
        for (StandInServer.Recorded r : run.server.requests()) {
            // Matches the method and the path exactly, without the query, so "GET /a" does not
            // count "GET /a/b".
            if ((r.method + " " + r.path).equals(request)) {
                count++;
            }
        }
        return count;
    }

    /** The watch stats posted for the asset, oldest first. */
    private List<JsonObject> stats(int assetId) {
        List<JsonObject> stats = new ArrayList<>();
        for (StandInServer.Recorded r : run.server.requests()) {
            // Only POSTs to this asset's watch_stats path, each body parsed as a JSON object in
            // recorded order.
            if ((r.method + " " + r.path).equals("POST /streaming.example/api/assets/" + assetId + "/watch_stats")) {
                stats.add(JsonParser.parseString(r.body).getAsJsonObject());
            }
        }
        return stats;
    }

    private long lastWatched(int assetId) {
        List<JsonObject> stats = stats(assetId);
        // Throws if nothing was posted, since the list is then empty.
        return stats.get(stats.size() - 1).get("watched").getAsLong();
    }

    private boolean requestedWithQuery(String path, String query) {
        for (StandInServer.Recorded r : run.server.requests()) {
            // Requests without a query are skipped; an "&" is appended so the last parameter
            // matches a needle ending in "&".
            if (r.path.equals(path) && r.query != null && (r.query + "&").contains(query)) {
                return true;
            }
        }
        return false;
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match on the message, so any log line under the tag that contains the
            // text counts.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private boolean adTagRequested(String query) {
        for (StandInServer.Recorded r : run.server.requests()) {
            // Only requests to the VMAP ad service path are checked, each by a substring of its
            // query string.
            if (r.path.equals("/ads.streaming.example/services/vmap") && r.query.contains(query)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> texts(HomeActivity home) {
        // Every visible text on the whole home screen, as collected by AppRun.
        return AppRun.visibleTexts(home.getWindow().getDecorView());
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // isShown is false when any ancestor is hidden, so cards in hidden parts of the tree are
        // walked but never collected.
        if (root.getId() == id && root.isShown()) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            // Depth-first, parent before children, which gives the card order that clickRowItem
            // indexes into.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
