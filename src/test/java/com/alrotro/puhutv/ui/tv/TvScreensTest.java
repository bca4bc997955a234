/*
 * Robolectric tests of the leanback TV screens. AppRun.asTv is called before each AppRun is built,
 * the launcher start opens the TV home, and the tests move through home rows, title details,
 * playback, search, sign-in and error screens. An activity started by one screen is built by hand
 * from its recorded intent (next, waitForStart), and a sign-in result is handed back to the home
 * by signInForResult. Paging and session calls are proven from the server's recorded requests
 * through requested and count. Helpers at the end walk the view tree (find), drive leanback rows
 * with selection tasks, and route media controller commands into the playback session.
 */
package com.alrotro.puhutv.ui.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import com.alrotro.puhutv.AppRun;
import com.alrotro.puhutv.R;
import com.brightcove.player.view.BrightcoveVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/**
 * The TV screens as the app joins them: started as a TV from the launcher against the backend
 * stand-in, then driven through the leanback screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TvScreensTest {

    /**
     * Built in setUp rather than as a rule, so that AppRun.asTv is called before the AppRun is
     * constructed.
     */
    private AppRun run;

    @Before
    public void setUp() {
        AppRun.asTv();
        run = new AppRun();
    }

    @After
    public void tearDown() {
        // With no rule to end the run, each test stops it here.
        run.stop();
    }

    @Test
    public void tvHomeShowsTheRowsLoadsMoreNearTheEndAndTheBackgroundFollowsTheSelection() throws Exception {
        // With no intent the app starts as from the launcher; on a TV it opens TVHomeActivity.
        Activity home = run.launch();
        assertTrue(home instanceof TVHomeActivity);
        TVHomeFragment fragment = homeFragment(home);
        // A guest's home starts with the sign-in row, followed by the first page of content rows.
        assertEquals(List.of("Giriş Yap", "Öne Çıkanlar", "Popular", "New episodes", "All episodes", "Movies"), rowNames(fragment));

        // Three rows from the end, the next page of rows comes in.
        fragment.setSelectedPosition(3, false, new ListRowPresenter.SelectItemViewHolderTask(0));
        // With six rows, index 3 is three from the end (6 - 3), which is what triggers page 2 of
        // the main containers that brings in Trailers.
        assertTrue(AppRun.waitFor(fragment, f -> rowNames(f).contains("Trailers")));
        assertTrue(requested("/containers/main", "c_page=2"));

        // Next to last item of a row: the row's next page.
        ObjectAdapter episodes = ((ListRow) fragment.getAdapter().get(4)).getAdapter();
        // The episodes row starts with one page of 7 items.
        assertEquals(7, episodes.size());
        // Item 5 is next to last of 7 (the last is 6); selecting it requests page 2 of the
        // playlist, and the row grows to 9.
        fragment.setSelectedPosition(4, false, new ListRowPresenter.SelectItemViewHolderTask(5));
        assertTrue(AppRun.waitFor(episodes, e -> e.size() == 9));
        assertTrue(requested("/playlists/3", "p_page=2"));

        // Selecting item 1 of the Movies row and idling lets the fragment update its background
        // for that item.
        fragment.setSelectedPosition(5, false, new ListRowPresenter.SelectItemViewHolderTask(1));
        shadowOf(Looper.getMainLooper()).idle();
        // The background the fragment keeps in its private field must be the selected title's wide
        // photo.
        String wildCoast = ((com.alrotro.puhutv.data.model.Title) ((ListRow) fragment.getAdapter().get(5)).getAdapter().get(1)).getPhotoUrl("wide");
        assertEquals(wildCoast, ReflectionHelpers.getField(fragment, "backgroundUrl"));
    }

    @Test
    public void titleCardOpensItsDetailsWithTheHeroRowAndOneRowPerSeason() throws Exception {
        Activity home = run.launch();
        // The first season gets 24 more episodes, four of them without a main asset.
        com.google.gson.JsonArray firstSeason = ((java.util.Map<Integer, com.google.gson.JsonObject>) ReflectionHelpers.getField(run.server, "titles"))
                .get(2).getAsJsonArray("seasons").get(0).getAsJsonObject().getAsJsonArray("episodes");
        // The server's title map is edited in place through reflection before the card is clicked,
        // so the details screen loads the enlarged first season of title 2.
        for (int i = 0; i < 24; i++) {
            // Episode 1 is the template; deepCopy keeps the edits below off the original and off
            // earlier copies.
            com.google.gson.JsonObject episode = firstSeason.get(1).getAsJsonObject().deepCopy();
            // Ids 2000 to 2023 keep the 24 copies distinct from one another.
            episode.addProperty("id", 2000 + i);
            // i % 6 == 0 holds for i = 0, 6, 12 and 18, so four copies get asset 5012 and the
            // other twenty get 5009.
            episode.getAsJsonArray("asset_ids").set(0, new com.google.gson.JsonPrimitive(i % 6 == 0 ? 5012 : 5009));
            firstSeason.add(episode);
        }
        // Row 2, item 1 is the card of the title just edited.
        clickItem(homeFragment(home), 2, 1);
        Activity details = next(home);
        assertTrue(details instanceof TVDetailsActivity);
        TVDetailsFragment fragment = (TVDetailsFragment) details.getFragmentManager().findFragmentById(R.id.details_fragment);
        // Three rows: the hero row plus one row for each of the two seasons.
        assertTrue(AppRun.waitFor(fragment, f -> f.getAdapter() != null && f.getAdapter().size() == 3));
        assertTrue(AppRun.waitFor(details, d -> texts(d).contains("Night Shift") && texts(d).contains("Hemen İzle")));
        assertEquals(List.of("1. Sezon", "2. Sezon"), List.of(((ListRow) fragment.getAdapter().get(1)).getHeaderItem().getName(),
                ((ListRow) fragment.getAdapter().get(2)).getHeaderItem().getName()));
        // The second season holds 2 episodes.
        assertEquals(2, ((ListRow) fragment.getAdapter().get(2)).getAdapter().size());

        // "Watch now" plays the title's asset to watch.
        clickText(details, "Hemen İzle");
        // The watch button's click records a playback intent, which is read without building the
        // screen.
        Intent playback = waitForStart(details);
        assertEquals(TVPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        // The title's asset to watch is passed as the assetId extra, here 5008.
        assertEquals(5008, playback.getIntExtra("assetId", 0));

        // Near a season row's end the next page of its episodes is asked for, counted on the row.
        ObjectAdapter firstRow = ((ListRow) fragment.getAdapter().get(1)).getAdapter();
        // The first season row shows its first page, 20 episodes.
        assertEquals(20, firstRow.size());
        // Index 19 is the last of 20. Selecting it asks for episode page 2 of season 103, and the
        // row grows to 22.
        fragment.getRowsFragment().setSelectedPosition(1, false, new ListRowPresenter.SelectItemViewHolderTask(19));
        assertTrue(AppRun.waitFor(firstRow, r -> r.size() == 22));
        assertTrue(requested("/seasons/103/episodes", "e_page=2"));
        // A season the server has no more of asks for none.
        fragment.getRowsFragment().setSelectedPosition(2, false, new ListRowPresenter.SelectItemViewHolderTask(1));
        shadowOf(Looper.getMainLooper()).idle();
        // The page number kept on each Season in the fragment's private list stays 1 for the
        // second season, so no page 2 was asked for.
        assertEquals(1, (int) ((List<com.alrotro.puhutv.data.model.Season>) ReflectionHelpers.getField(fragment, "seasons")).get(1).getPage());
    }

    @Test
    public void aTitleWithoutSeasonsShowsItsAssetsInOneRow() throws Exception {
        Activity home = run.launch();
        // Row 5, item 1 is a title with no seasons.
        clickItem(homeFragment(home), 5, 1);
        TVDetailsFragment movie = (TVDetailsFragment) next(home).getFragmentManager().findFragmentById(R.id.details_fragment);
        // Two rows: the hero row plus a single row of the title's assets.
        assertTrue(AppRun.waitFor(movie, f -> f.getAdapter() != null && f.getAdapter().size() == 2));
        // The asset row's first item is asset 5025.
        assertEquals(5025, (int) ((com.alrotro.puhutv.data.model.Asset) ((ListRow) movie.getAdapter().get(1)).getAdapter().get(0)).id);
    }

    @Test
    public void assetCardPlaysWithTheTransportControlsAndTheGamepadDrivesIt() throws Exception {
        Activity home = run.launch();
        // Row 4 holds asset cards; item 0 opens playback directly, with no details screen.
        clickItem(homeFragment(home), 4, 0);
        Activity playback = next(home);
        assertTrue(playback instanceof TVPlaybackActivity);
        BrightcoveVideoView video = view(playback, BrightcoveVideoView.class);
        assertTrue(AppRun.waitFor(video, BrightcoveVideoView::isPlaying));
        // The duration of 2460000 ms is 41 minutes, as reported by the player.
        assertEquals(2460000, video.getDuration());
        assertTrue(texts(playback).contains("The Harbor"));
        assertTrue(texts(playback).contains("S1 E1"));

        // Without this routing, under Robolectric the gamepad's transport commands would reach no
        // session and the positions below would not move.
        routeMediaController(playback);
        int start = video.getCurrentPosition();
        gamepad(playback, KeyEvent.KEYCODE_BUTTON_R2);
        // R2 fast-forwards at least 10000 ms past the position read before.
        assertTrue(video.getCurrentPosition() >= start + 10000);
        gamepad(playback, KeyEvent.KEYCODE_BUTTON_L2);
        // L2 rewinds back below start + 10000.
        assertTrue(video.getCurrentPosition() < start + 10000);
        gamepad(playback, KeyEvent.KEYCODE_BUTTON_L1);
        // L1 goes back to the beginning, under one second.
        assertTrue(video.getCurrentPosition() < 1000);
        gamepad(playback, KeyEvent.KEYCODE_BUTTON_R1);
        // R1 skips to the next episode, which starts playback of asset 5002.
        Intent nextEpisode = waitForStart(playback);
        assertEquals(5002, nextEpisode.getIntExtra("assetId", 0));
    }

    @Test
    public void signedInPlaybackResumesWhereTheMemberStopped() throws Exception {
        // Launching on a main intent gives a home whose controller run.controller hands to
        // signInForResult.
        Activity home = run.launch(new Intent(Intent.ACTION_MAIN));
        // The guest's sign-in card has no second line, so only its title is matched.
        click(home, "Giriş Yap", null);
        signInForResult(run.controller(home), "demo@streaming.example", "demo1234");
        TVHomeFragment fragment = homeFragment(home);
        assertTrue(AppRun.waitFor(fragment, f -> rowNames(f).contains("Continue watching")));
        // The row is found by name, because its index depends on which member rows are present.
        clickItem(fragment, rowNames(fragment).indexOf("Continue watching"), 0);
        Activity playback = next(home);
        assertEquals(5002, playback.getIntent().getIntExtra("assetId", 0));
        BrightcoveVideoView video = view(playback, BrightcoveVideoView.class);
        assertTrue(AppRun.waitFor(video, BrightcoveVideoView::isPlaying));
        // Playback starts at 600000 ms or later, ten minutes in, where this member stopped.
        assertTrue(video.getCurrentPosition() >= 600000);
    }

    @Test
    public void searchGivesOneResultRowAndAResultOpensItsDetails() throws Exception {
        Activity home = run.launch();
        // The search orb is the first of its type in the home's view tree.
        view(home, androidx.leanback.widget.SearchOrbView.class).performClick();
        Activity search = next(home);
        assertTrue(search instanceof TVSearchActivity);
        TVSearchFragment fragment = (TVSearchFragment) search.getFragmentManager().findFragmentById(R.id.search_fragment);

        fragment.setSearchQuery("harbor", true);
        // The result row's header quotes the query.
        assertTrue(AppRun.waitFor(search, s -> texts(s).contains("\"harbor\" için sonuçlar")));
        // One result row holding one title.
        assertEquals(1, fragment.getResultsAdapter().size());
        assertEquals(1, ((ListRow) fragment.getResultsAdapter().get(0)).getAdapter().size());

        // Earlier intents are cleared, so the next one read is the one the result card starts.
        shadowOf(search).clearNextStartedActivities();
        click(search, "The Harbor", null);
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(TVDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the title's id, here 1.
        assertEquals(1, details.getIntExtra("titleId", 0));

        // Voice search: the recognizer's text is searched.
        fragment.startRecognition();
        // Robolectric records the recognizer activity started for result; receiveResult then feeds
        // it a results list holding one phrase.
        Intent recognizer = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        shadowOf(search).receiveResult(recognizer, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("night"))));
        // The recognized text replaces the earlier row rather than adding one, so the adapter
        // still holds one row, now headed by the new query.
        assertTrue(AppRun.waitFor(fragment, f -> f.getResultsAdapter().size() == 1
                && "\"night\" için sonuçlar".equals(((ListRow) f.getResultsAdapter().get(0)).getHeaderItem().getName())));
    }

    @Test
    public void screensLeftWhileTheirRequestIsPendingTakeNoAnswer() throws Exception {
        Activity home = run.launch();
        // Exceptions thrown on this thread are collected instead of ending the test, so that late
        // answers which crash show up in the assertion below.
        List<Throwable> crashes = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The search screen is started and queried, then torn down at once, before its answer
            // can come back.
            ActivityController<TVSearchActivity> search = Robolectric.buildActivity(TVSearchActivity.class, new Intent(home, TVSearchActivity.class)).setup();
            ((TVSearchFragment) search.get().getFragmentManager().findFragmentById(R.id.search_fragment)).setSearchQuery("harbor", true);
            search.pause().stop().destroy();
            // A details screen for title 2 is likewise built and destroyed before its request is
            // answered.
            Robolectric.buildActivity(TVDetailsActivity.class, new Intent(home, TVDetailsActivity.class).putExtra("titleId", 2))
                    .setup().pause().stop().destroy();
            // Both requests must reach the server, so their answers arrive only after the screens
            // are gone.
            assertTrue(AppRun.waitFor(run, r -> requested("/search/search", "harbor") && requested("/titles/2", null)));
            // Ten rounds of 100 ms looper time plus 50 ms real sleep give the background answers
            // time to arrive and their posted callbacks time to run.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(50);
            }
            // No callback on the destroyed screens threw.
            assertEquals(List.of(), crashes);
        } finally {
            // The handler is reset in finally, so later tests on this thread are not affected even
            // when an assertion fails.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void searchWithoutResultsEmptyOrOfflineShowsItsMessage() throws Exception {
        Activity home = run.launch();
        Intent intent = new Intent(home, TVSearchActivity.class);
        // The search screen is built directly here, without going through the orb.
        Activity search = Robolectric.buildActivity(TVSearchActivity.class, intent).setup().get();
        TVSearchFragment fragment = (TVSearchFragment) search.getFragmentManager().findFragmentById(R.id.search_fragment);

        fragment.setSearchQuery("zzz", true);
        // A query with no hits shows the no-results message, quoting the query.
        assertTrue(AppRun.waitFor(search, s -> texts(s).contains("\"zzz\" için sonuç bulunamadı")));

        // The search count taken before the empty submit lets the check below prove that no
        // request went out.
        int searches = count("/search/search");
        // An empty submit returns false, clears the results and sends nothing.
        assertFalse(fragment.onQueryTextSubmit(""));
        assertEquals(0, fragment.getResultsAdapter().size());
        assertEquals(searches, count("/search/search"));

        fragment.setSearchQuery("harbor", true);
        assertTrue(AppRun.waitFor(fragment, f -> f.getResultsAdapter().size() == 1));
        // The server is stopped after a successful search, so the next query fails.
        run.server.stop();
        fragment.setSearchQuery("night", true);
        // A failed search shows a connection toast.
        assertTrue(AppRun.waitFor(search, s -> "Bağlantı kurulamadı. Lütfen tekrar deneyin.".equals(ShadowToast.getTextOfLatestToast())));
        // The rows of the last successful search stay on screen.
        assertTrue(texts(search).contains("\"harbor\" için sonuçlar"));
    }

    @Test
    public void signInWithEmailRefreshesTheHomeRows() throws Exception {
        // The home is built directly rather than through run.launch, because signInForResult needs
        // this controller.
        ActivityController<TVHomeActivity> controller = Robolectric.buildActivity(TVHomeActivity.class).setup();
        Activity home = controller.get();
        click(home, "Giriş Yap", null);
        signInForResult(controller, "demo@streaming.example", "demo1234");
        TVHomeFragment fragment = homeFragment(home);
        assertTrue(AppRun.waitFor(fragment, f -> rowNames(f).contains("Following")));
        // Once signed in, the guest's sign-in row is gone.
        assertFalse(rowNames(fragment).contains("Giriş Yap"));
        // The member's Following row opens with the title they follow.
        assertEquals("The Harbor", ((com.alrotro.puhutv.data.model.Title) rowOf(fragment, "Following").getAdapter().get(0)).name);

        // After the last page of rows, the member's own row.
        fragment.setSelectedPosition(fragment.getAdapter().size() - 3, false);
        // Selecting three rows from the end loads the last page, after which the member's own row,
        // named after them, appears.
        assertTrue(AppRun.waitFor(fragment, f -> rowNames(f).contains("Demo User")));

        // Its card signs in as another member (from the activity): the rows become that member's.
        clickItem(fragment, rowNames(fragment).indexOf("Demo User"), 0);
        // Signing in again uses the same controller, since the member card starts sign-in for a
        // result on the home as well.
        signInForResult(controller, "other@streaming.example", "other1234");
        // The second member follows nothing: the first member's row is gone and Following is
        // empty.
        assertTrue(AppRun.waitFor(fragment, f -> !rowNames(f).contains("Demo User") && rowOf(f, "Following").getAdapter().size() == 0));
        // The last page has to be loaded again to bring in the new member's own row.
        fragment.setSelectedPosition(fragment.getAdapter().size() - 3, false);
        assertTrue(AppRun.waitFor(fragment, f -> rowNames(f).contains("Other User")));
    }

    @Test
    public void facebookDeviceLoginSignsIn() throws Exception {
        Activity home = run.launch();
        // The TV sign-in screen is built directly; its guided step fragment lives in
        // android.R.id.content.
        Activity auth = Robolectric.buildActivity(TVAuthActivity.class, new Intent(home, TVAuthActivity.class)).setup().get();
        GuidedStepFragment step = (GuidedStepFragment) auth.getFragmentManager().findFragmentById(android.R.id.content);
        // The Facebook token is static state; it is made current before action 0 is pressed and
        // cleared in finally.
        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("fb-demo-token"));
        try {
            step.getActionItemView(0).performClick();
            assertTrue(AppRun.waitFor(auth, Activity::isFinishing));
            assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
            assertTrue(requested("/users/facebook", null));
            // A successful sign-in stores the app's access token in the "fotv" preferences.
            assertNotNull(auth.getSharedPreferences("fotv", Context.MODE_PRIVATE).getString("access_token", null));
        } finally {
            com.facebook.AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void signInErrorsShowTheirMessages() throws Exception {
        Activity home = run.launch();
        Activity auth = Robolectric.buildActivity(TVAuthActivity.class, new Intent(home, TVAuthActivity.class)).setup().get();
        GuidedStepFragment step = (GuidedStepFragment) auth.getFragmentManager().findFragmentById(android.R.id.content);

        // Action 1 is the email field, 2 the password, and 3 submits, as signInForResult also uses
        // them.
        type(step, 1, "not-an-email");
        type(step, 2, "demo1234");
        step.getActionItemView(3).performClick();
        // A malformed address is caught before any request, and its toast is there at once.
        assertEquals("Geçerli bir e-posta adresi girin.", ShadowToast.getTextOfLatestToast());

        type(step, 1, "demo@streaming.example");
        // A password of a single space counts as empty: the required-field toast shows and no
        // token request is sent.
        type(step, 2, " ");
        step.getActionItemView(3).performClick();
        assertEquals(auth.getString(R.string.field_required_error), ShadowToast.getTextOfLatestToast());
        assertFalse(requested("/oauth/token", null));

        type(step, 2, "wrong-password");
        step.getActionItemView(3).performClick();
        // The third toast comes from the server refusing the password: after the invalid-address
        // and required-field toasts, that makes 3.
        assertTrue(AppRun.waitFor(auth, a -> requested("/oauth/token", null) && ShadowToast.shownToastCount() == 3));
        assertFalse(auth.isFinishing());

        // The server is stopped, so a Facebook sign-in fails on the connection.
        run.server.stop();
        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("fb-demo-token"));
        step.getActionItemView(0).performClick();
        assertTrue(AppRun.waitFor(auth, a -> auth.getString(R.string.fb_login_connection_error).equals(ShadowToast.getTextOfLatestToast())));
        // The failure clears the current Facebook token and keeps the screen open.
        assertNull(com.facebook.AccessToken.getCurrentAccessToken());
        assertFalse(auth.isFinishing());
    }

    @Test
    public void aSessionTheServerEndedSignsTheTvOut() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the home starts with a stored token the server does not
        // know.
        app.getSharedPreferences("fotv", Context.MODE_PRIVATE).edit().putString("access_token", "ended-session").commit();
        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("fb-demo-token"));

        Activity home = run.launch(new Intent(Intent.ACTION_MAIN));
        TVHomeFragment fragment = homeFragment(home);
        // The refused token signs the TV out, and the sign-in row comes back.
        assertTrue(AppRun.waitFor(fragment, f -> rowNames(f).contains("Giriş Yap")));
        // Both the stored access token and the Facebook token are cleared.
        assertNull(app.getSharedPreferences("fotv", Context.MODE_PRIVATE).getString("access_token", null));
        assertNull(com.facebook.AccessToken.getCurrentAccessToken());
        // The sign-in row is first again, as for any guest.
        assertEquals("Giriş Yap", rowNames(fragment).get(0));

        // A session that ends while the home is open: a call's 401 (the watch position of a card) brings back a guest's rows.
        click(home, "Giriş Yap", null);
        // Signing in anew gives a valid session before the server forgets it below.
        signInForResult(run.controller(home), "demo@streaming.example", "demo1234");
        assertTrue(AppRun.waitFor(fragment, f -> rowNames(f).contains("Following")));
        // Clearing the server's sessions map through reflection ends the current session without
        // the app knowing.
        ReflectionHelpers.<java.util.Map<?, ?>>getField(run.server, "sessions").clear();
        // Clicking a card of the New episodes row makes the call that is refused.
        clickItem(fragment, rowNames(fragment).indexOf("New episodes"), 0);
        // The rows go back to a guest's: sign-in first and no Following row.
        assertTrue(AppRun.waitFor(fragment, f -> rowNames(f).get(0).equals("Giriş Yap") && !rowNames(f).contains("Following")));
    }

    @Test
    public void aRestrictedAssetOpensTheErrorScreenSpinnerThenPlaceholder() throws Exception {
        Activity home = run.launch();
        // Row 3, item 1 is an asset whose playback opens the error screen.
        clickItem(homeFragment(home), 3, 1);
        Activity error = next(home);
        assertTrue(error instanceof TVErrorActivity);
        // The screen first shows a spinner and not the message.
        assertTrue(view(error, android.widget.ProgressBar.class).isShown());
        assertFalse(texts(error).contains("İçerik şu anda açılamıyor."));

        // After 3000 ms of looper time the spinner gives way to the message.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
        assertTrue(texts(error).contains("İçerik şu anda açılamıyor."));
        // No progress bar is left shown.
        assertNull(find(error.getWindow().getDecorView(), android.widget.ProgressBar.class, v -> v.isShown()));
        clickText(error, "Tamam");
        // The confirm button finishes the error screen.
        assertTrue(error.isFinishing());
    }

    @Test
    public void theErrorScreenLeftBeforeItsSpinnerEndsShowsTheMessageOnReturn() throws Exception {
        Activity home = run.launch();
        clickItem(homeFragment(home), 3, 1);
        // The error screen is built from the intent the home started, so its controller can be
        // paused and restarted.
        ActivityController<TVErrorActivity> error = Robolectric.buildActivity(TVErrorActivity.class, waitForStart(home)).setup();
        // It is stopped, with its state saved, before its 3 s spinner ends.
        error.pause().stop().saveInstanceState(new android.os.Bundle());

        // The delay runs out while the screen is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
        // On return the message is shown at once, with no second wait.
        error.restart().resume();
        assertTrue(texts(error.get()).contains("İçerik şu anda açılamıyor."));
    }

    @Test
    public void captionChoicesListOffAndTheLanguagesAndPickOne() throws Exception {
        Activity home = run.launch();
        // Row 1, item 1 plays an asset with captions in two languages.
        clickItem(homeFragment(home), 1, 1);
        Activity playback = next(home);
        BrightcoveVideoView video = view(playback, BrightcoveVideoView.class);
        assertTrue(AppRun.waitFor(video, BrightcoveVideoView::isPlaying));
        // Captions start off.
        assertFalse(video.isClosedCaptioningEnabled());

        android.app.AlertDialog dialog = openCaptions(playback);
        // The chooser lists off first, then each language.
        assertEquals(List.of("Kapalı", "Türkçe", "English"), captionNames(dialog));
        // The check marks put the tick on off.
        assertEquals(List.of(true, false, false), captionChecks(dialog));
        // Item 1 turns captions on in the first language, with locale tr.
        shadowOf(dialog.getListView()).performItemClick(1);
        assertTrue(video.isClosedCaptioningEnabled());
        assertEquals("tr", video.getSubtitleLocale());

        dialog = openCaptions(playback);
        // Reopening the chooser shows the tick on the language just picked.
        assertEquals(List.of(false, true, false), captionChecks(dialog));
        shadowOf(dialog.getListView()).performItemClick(0);
        // Item 0 turns captions off again.
        assertFalse(video.isClosedCaptioningEnabled());
    }

    // -- helpers

    /**
     * Signs in on the TV sign-in screen that the home started for request 1000, while the home is
     * stopped under it, and hands its result back to the home.
     */
    private static void signInForResult(ActivityController<? extends Activity> home, String email, String password) {
        // The home is paused and stopped first, so it sits stopped under the sign-in screen as it
        // would on a device.
        home.pause().stop();
        // Request code 1000 is the one the home uses when it starts sign-in.
        ShadowActivity.IntentForResult request = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(1000, request.requestCode);
        // Building sign-in from the recorded intent lets its result be matched back to the
        // request.
        Activity auth = Robolectric.buildActivity(TVAuthActivity.class, request.intent).setup().get();
        GuidedStepFragment step = (GuidedStepFragment) auth.getFragmentManager().findFragmentById(android.R.id.content);
        type(step, 1, email);
        type(step, 2, password);
        // Action 3 submits the email and password typed into actions 1 and 2.
        step.getActionItemView(3).performClick();
        assertTrue(AppRun.waitFor(auth, Activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // Restart, then the result, then resume: the home gets onActivityResult before onResume,
        // in the order the framework uses.
        home.restart();
        shadowOf(home.get()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
        home.resume();
    }

    private static TVHomeFragment homeFragment(Activity home) {
        // The home's browse fragment is found by its container id.
        return (TVHomeFragment) home.getFragmentManager().findFragmentById(R.id.main_browse_fragment);
    }

    private static List<String> rowNames(TVHomeFragment fragment) {
        List<String> names = new ArrayList<>();
        // Header names are collected in adapter order; each row must be a ListRow.
        for (int i = 0; i < fragment.getAdapter().size(); i++) {
            names.add(((ListRow) fragment.getAdapter().get(i)).getHeaderItem().getName());
        }
        return names;
    }

    private static ListRow rowOf(TVHomeFragment fragment, String name) {
        // The named row must exist, since a missing name gives indexOf -1.
        return (ListRow) fragment.getAdapter().get(rowNames(fragment).indexOf(name));
    }

    private boolean requested(String path, String query) {
        for (StandInServer.Recorded request : run.server.requests()) {
            // The path is matched as a suffix and the query as a substring. A null query ignores
            // the query, and a request with no query never matches a given one.
            if (request.path.endsWith(path) && (query == null || (request.query != null && request.query.contains(query)))) {
                return true;
            }
        }
        return false;
    }

    private int count(String path) {
        int count = 0;
        for (StandInServer.Recorded request : run.server.requests()) {
            // Every recorded request whose path ends with the given path counts, whatever its
            // query.
            count += request.path.endsWith(path) ? 1 : 0;
        }
        return count;
    }

    /** Selects the row's item, as the remote's arrows do, and presses it. */
    private static void clickItem(TVHomeFragment fragment, int row, int item) {
        // It waits for at least row + 1 rows, so the index is present before it is selected.
        AppRun.waitFor(fragment, f -> f.getAdapter() != null && f.getAdapter().size() > row);
        ListRowPresenter.SelectItemViewHolderTask select = new ListRowPresenter.SelectItemViewHolderTask(item);
        // The item task runs on the item's view holder once the row has selected it, and clicks it
        // as the remote's center button would.
        select.setItemTask(new Presenter.ViewHolderTask() {
            @Override
            public void run(Presenter.ViewHolder holder) {
                holder.view.performClick();
            }
        });
        fragment.setSelectedPosition(row, false, select);
        // Idling lets the selection and the click's posted work finish before the caller looks for
        // a started screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the card with this name (and this second line, when given) once it is shown. */
    private static void click(Activity activity, String title, String content) {
        // Once the wait ends, the card is looked up again to click it.
        AppRun.waitFor(activity, a -> card(a, title, content) != null);
        card(activity, title, content).performClick();
    }

    private static ImageCardView card(Activity activity, String title, String content) {
        // String.valueOf turns a missing title or second line into "null", which then never
        // matches.
        return find(activity.getWindow().getDecorView(), ImageCardView.class, c -> title.equals(String.valueOf(c.getTitleText()))
                && (content == null || content.equals(String.valueOf(c.getContentText()))));
    }

    private static void clickText(Activity activity, String text) {
        // The first shown TextView with exactly this text, in depth-first order.
        View view = find(activity.getWindow().getDecorView(), android.widget.TextView.class,
                t -> text.equals(t.getText().toString()) && t.isShown());
        // The label itself may not take clicks, so this climbs to the nearest clickable ancestor,
        // such as the button holding the text.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Waits for the activity to start another and starts that one. */
    private static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = waitForStart(from);
        // The class comes from the intent's component; asSubclass throws if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the returned screen is ready to use.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent waitForStart(Activity from) {
        // peek leaves the intent in place while waiting; get then removes it, so the following
        // call sees the next intent.
        assertTrue(AppRun.waitFor(from, a -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    /** Types into the editable action at this position and leaves it with "next", as the remote does. */
    private static void type(GuidedStepFragment step, int position, String text) {
        // The editable view is the first shown EditText under the action's view.
        EditText field = find(step.getActionItemView(position), EditText.class, View::isShown);
        field.setText(text);
        // The next action ends editing as the remote does; the typed text reaches the guided
        // action that way.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_NEXT);
    }

    private static void gamepad(Activity activity, int keyCode) {
        // The key goes straight to the activity's onKeyDown, bypassing view dispatch and focus.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Idling runs the posted seek or skip before the caller reads the position.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric has no media session service, so a controller's commands reach no session. This
     * routes the transport commands of the playback screen's controller to its session's callback,
     * as the system service does.
     */
    private static void routeMediaController(Activity playback) throws ClassNotFoundException {
        TVPlaybackFragment fragment = (TVPlaybackFragment) playback.getFragmentManager().findFragmentById(R.id.playback_fragment);
        // Private fields are reached by reflection, step by step: the compat session, its
        // framework MediaSession, that session's callback handler, and the MediaSession.Callback
        // inside it.
        MediaSessionCompat session = ReflectionHelpers.getField(fragment, "mediaSession");
        Object handler = ReflectionHelpers.getField(session.getMediaSession(), "mCallback");
        MediaSession.Callback callback = ReflectionHelpers.getField(handler, "mCallback");
        MediaController controller = (MediaController) MediaControllerCompat.getMediaController(playback).getMediaController();
        // The framework's hidden session controller interface is loaded by name so that a proxy
        // can implement it.
        Class<?> binderType = Class.forName("android.media.session.ISessionController");
        Object binder = Proxy.newProxyInstance(binderType.getClassLoader(), new Class<?>[] {binderType}, (proxy, method, args) -> {
            // Six transport command names map to the matching callback methods; any other call
            // does nothing.
            switch (method.getName()) {
                case "play": callback.onPlay(); break;
                case "pause": callback.onPause(); break;
                case "fastForward": callback.onFastForward(); break;
                case "rewind": callback.onRewind(); break;
                case "next": callback.onSkipToNext(); break;
                case "previous": callback.onSkipToPrevious(); break;
                default: break;
            }
            // A proxy may not return null for a primitive return type; Java then throws a
            // NullPointerException. So booleans get false, ints and longs get 0, and the rest get
            // null.
            Class<?> type = method.getReturnType();
            if (type == boolean.class) {
                return false;
            }
            return type == long.class || type == int.class ? (Object) 0 : null;
        });
        // The controller's binder is replaced, so its transport commands now go through the proxy
        // to the session's callback.
        ReflectionHelpers.setField(controller, "mSessionBinder", binder);
    }

    private static android.app.AlertDialog openCaptions(Activity playback) {
        TVPlaybackFragment fragment = (TVPlaybackFragment) playback.getFragmentManager().findFragmentById(R.id.playback_fragment);
        // The button is the first view, in depth-first order, whose content description contains
        // "caption" in any case.
        View captions = find(playback.getWindow().getDecorView(), View.class,
                v -> v.getContentDescription() != null && v.getContentDescription().toString().toLowerCase().contains("caption"));
        assertNotNull("captions button", captions);
        captions.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The caption chooser is taken to be the latest dialog shown.
        return (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    private static List<String> captionNames(android.app.AlertDialog dialog) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            // Each list item is a CloseCaptionOption, and its name is what the chooser lists.
            names.add(((com.alrotro.puhutv.ui.tv.model.CloseCaptionOption) dialog.getListView().getAdapter().getItem(i)).name);
        }
        return names;
    }

    private static List<Boolean> captionChecks(android.app.AlertDialog dialog) {
        List<Boolean> checks = new ArrayList<>();
        ViewGroup list = dialog.getListView();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            // Each row's view is built anew from the adapter, not taken from the list's children,
            // so rows that were never laid out still count. A visible check mark marks the chosen
            // option.
            View item = dialog.getListView().getAdapter().getView(i, null, list);
            checks.add(item.findViewById(R.id.checkMarkCC).getVisibility() == View.VISIBLE);
        }
        return checks;
    }

    private static List<String> texts(Activity activity) {
        // Texts are gathered from the whole window through AppRun.visibleTexts.
        return AppRun.visibleTexts(activity.getWindow().getDecorView());
    }

    private static <T extends View> T view(Activity activity, Class<T> type) {
        // The first view of the type found in depth-first order, or null.
        return find(activity.getWindow().getDecorView(), type, v -> true);
    }

    private static <T extends View> T find(View view, Class<T> type, java.util.function.Predicate<T> condition) {
        // The tree is searched pre-order: a node is tested before its children, the first match
        // wins, and null comes back when nothing matches.
        if (type.isInstance(view) && condition.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, condition);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
