package com.alrotro.puhutv.ui.main.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alrotro.puhutv.AppRun;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StandInServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The phone player, from the home screen against the backend stand-in: the player, ad and cast
 * stand-ins play on the main looper's clock, which the tests move on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private AppRun run;
    private StandInServer restarted;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        if (restarted != null) {
            restarted.stop();
        }
        run.stop();
    }

    // ---- jobs

    @Test
    public void aGuestPlaysAnAssetFromARowFromTheStartAfterThePreRoll() throws Exception {
        HomeActivity home = home();
        clickRowItem(home, 0);

        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        assertEquals(PanelState.EXPANDED, home.slidingLayout.getPanelState());
        assertEquals("The Harbor - S2 E3", player(home).videoTitle.getText().toString());
        assertTrue(player(home).videoView.getCurrentPosition() < 5000);
        assertTrue(requested("GET /streaming.example/api/assets/5006"));
    }

    @Test
    public void aSignedInUserResumesALinkedAssetFromTheSavedPositionWithItsFirstSubtitle() throws Exception {
        HomeActivity home = home();
        assertTrue(run.signIn(home, "demo@streaming.example", "demo1234"));
        HomeActivity linked = (HomeActivity) run.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://streaming.example/the-harbor-s1-e2-izle")));

        assertTrue(AppRun.waitFor(linked, PlayerTest::playing));
        assertTrue(player(linked).videoView.getCurrentPosition() >= 600000);
        assertEquals("tr", player(linked).videoView.getSubtitleLocale());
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
        assertTrue(adTagRequested("category=the-harbor&section=episode&target=the-harbor&currentTime=0&duration=2580000"));
        assertTrue(adTagRequested("isLogin=0"));
        // The ad plays over the held content, then the content plays.
        assertTrue(AppRun.waitFor(player, p -> p.stateDispatcher.isAdPlaying()));
        assertFalse(player.adOverlay.isShown() || player.videoView.isPlaying() || player.mediaControllerLayout.isShown());
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        assertFalse(player.adOverlay.isShown() || player.adsLabel.isShown() || player.progressAds.isShown());
    }

    @Test
    public void watchStatsGoOutEveryIntervalAndOnPauseSeekCompletionAndStop() throws Exception {
        HomeActivity home = signedInHome();
        clickRowItem(home, "The Harbor", "S2 E3");
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        VideoFragment player = player(home);

        watch(31);
        assertEquals(31000, lastWatched(5006), 1000);
        int sent = stats(5006).size();
        player.getView().findViewById(R.id.play).performClick();
        assertTrue(AppRun.waitFor(player, p -> stats(5006).size() > sent && !p.videoView.isPlaying()));
        int paused = stats(5006).size();
        player.skipForwardImageView.performClick();
        assertTrue(AppRun.waitFor(player, p -> stats(5006).size() > paused));

        player.getView().findViewById(R.id.play).performClick();
        watch(2600);
        assertEquals(2580000, lastWatched(5006));
        int completed = stats(5006).size();
        run.controller(home).pause().stop();
        assertTrue(AppRun.waitFor(player, p -> stats(5006).size() > completed));
    }

    @Test
    public void playerEventsReachTheTrackerTheCollectorGemiusAndAkamai() throws Exception {
        ShadowLog.clear();
        HomeActivity home = signedInHome();
        clickRowItem(home, "The Harbor", "S2 E3");
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        watch(12);
        player(home).getView().findViewById(R.id.play).performClick();
        settle();

        assertTrue(logged("GAv4", "&ea=Start") && logged("GAv4", "&ea=Impression") && logged("GAv4", "&ea=Pause"));
        for (String hit : new String[] {"video_start", "vmap_request", "ad", "video_impression", "video_pause"}) {
            assertTrue(hit, requested("GET /collector.streaming.example/" + hit));
        }
        assertTrue(logged("Gemius", "ad preroll-1 in program 5006 COMPLETE") && logged("Gemius", "program 5006 PLAY"));
        for (String beacon : new String[] {"init", "adStarted", "adComplete", "play", "pause"}) {
            assertTrue(beacon, requestedWithQuery("/beacon.example/beacon", "e=" + beacon + "&"));
        }
    }

    // ---- error branches

    @Test
    public void aRestrictedAssetShowsTheRestrictionAndNothingPlays() throws Exception {
        HomeActivity home = home();
        clickRowItem(home, 1);

        assertTrue(AppRun.waitFor(home, a -> player(a) != null && player(a).geoErrorViewGroup != null
                && player(a).geoErrorViewGroup.isShown()));
        assertEquals("Night Shift - S2 E2", player(home).videoTitle.getText().toString());
        settle();
        assertFalse(playing(home));
    }

    @Test
    public void aFailedLoadHidesThePlayerAndItsSnackbarRetries() throws Exception {
        HomeActivity home = home();
        int port = Uri.parse(run.server.url()).getPort();
        run.server.stop();
        clickRowItem(home, 0);

        assertTrue(AppRun.waitFor(home, a -> texts(a).contains(a.getString(R.string.no_connection_error))));
        assertEquals(PanelState.HIDDEN, home.slidingLayout.getPanelState());

        restarted = StandInServer.start(port, Paths.get("stubs/backend"));
        home.findViewById(R.id.snackbar_action).performClick();
        assertTrue(AppRun.waitFor(home, PlayerTest::playing));
        assertEquals(PanelState.EXPANDED, home.slidingLayout.getPanelState());
    }

    // ---- helpers

    /** The home screen of a fresh start, once its rows are there. */
    private HomeActivity home() throws Exception {
        HomeActivity home = (HomeActivity) run.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(AppRun.waitFor(home, a -> !views(a.getWindow().getDecorView(), R.id.segmentContainer).isEmpty()));
        return home;
    }

    /** The home screen of the signed-in demo user, once its rows are back. */
    private HomeActivity signedInHome() throws Exception {
        HomeActivity home = home();
        assertTrue(run.signIn(home, "demo@streaming.example", "demo1234"));
        assertTrue(AppRun.waitFor(home, a -> requested("GET /streaming.example/api/users/me/container_items")
                && !views(a.getWindow().getDecorView(), R.id.segmentContainer).isEmpty()));
        return home;
    }

    /** Taps the picture of an asset card in the home rows ("New episodes": 5006, 5011 restricted, ...). */
    private static void clickRowItem(HomeActivity home, int index) {
        views(home.getWindow().getDecorView(), R.id.segmentContainer).get(index).findViewById(R.id.thumbnail).performClick();
    }

    /** Taps the picture of the asset card with this title and episode. */
    private static void clickRowItem(HomeActivity home, String title, String episode) {
        for (View card : views(home.getWindow().getDecorView(), R.id.segmentContainer)) {
            if (AppRun.visibleTexts(card).containsAll(Arrays.asList(title, episode))) {
                card.findViewById(R.id.thumbnail).performClick();
                return;
            }
        }
        throw new AssertionError("no card " + title + " " + episode + " in " + texts(home));
    }

    private static VideoFragment player(HomeActivity home) {
        return (VideoFragment) home.getSupportFragmentManager().findFragmentById(R.id.playerVideo);
    }

    private static boolean playing(HomeActivity home) {
        VideoFragment player = player(home);
        return player != null && player.videoView != null && player.videoView.isPlaying();
    }

    /** Moves the clock on by {@code seconds}, then lets the network answers come in. */
    private static void watch(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** Lets the main thread and the network run for a second of the clock. */
    private static void settle() {
        int[] rounds = {0};
        AppRun.waitFor(rounds, r -> ++r[0] > 10);
    }

    private boolean requested(String request) {
        for (StandInServer.Recorded r : run.server.requests()) {
            if ((r.method + " " + r.path).equals(request)) {
                return true;
            }
        }
        return false;
    }

    /** The watch stats posted for the asset, oldest first. */
    private List<JsonObject> stats(int assetId) {
        List<JsonObject> stats = new ArrayList<>();
        for (StandInServer.Recorded r : run.server.requests()) {
            if ((r.method + " " + r.path).equals("POST /streaming.example/api/assets/" + assetId + "/watch_stats")) {
                stats.add(JsonParser.parseString(r.body).getAsJsonObject());
            }
        }
        return stats;
    }

    private long lastWatched(int assetId) {
        List<JsonObject> stats = stats(assetId);
        return stats.get(stats.size() - 1).get("watched").getAsLong();
    }

    private boolean requestedWithQuery(String path, String query) {
        for (StandInServer.Recorded r : run.server.requests()) {
            if (r.path.equals(path) && r.query != null && (r.query + "&").contains(query)) {
                return true;
            }
        }
        return false;
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private boolean adTagRequested(String query) {
        for (StandInServer.Recorded r : run.server.requests()) {
            if (r.path.equals("/ads.streaming.example/services/vmap") && r.query.contains(query)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> texts(HomeActivity home) {
        return AppRun.visibleTexts(home.getWindow().getDecorView());
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id && root.isShown()) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
