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

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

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

    /** Taps the picture of an asset card in the home rows ("New episodes": 5006, 5011 restricted, ...). */
    private static void clickRowItem(HomeActivity home, int index) {
        views(home.getWindow().getDecorView(), R.id.segmentContainer).get(index).findViewById(R.id.thumbnail).performClick();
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
