/*
 * Exercises the app's title screen end to end under Robolectric, against a local StandInServer
 * whose data is rewritten for each test into a temporary folder. setUp writes the enlarged data
 * file and starts AppRun on it. Each test launches HomeActivity through AppRun, may sign in
 * through the injected SessionManager, and opens a MainContentFragment from a home row, a link or
 * a list. It then checks the result by walking the view tree with predicates. Anything that
 * depends on a server answer is polled with AppRun.waitFor rather than read once, and
 * serverDown/serverUp stop the server and start a fresh one on the same port so the retry paths
 * can run.
 */
package com.alrotro.puhutv.ui.main.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotro.puhutv.AppRun;
import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.events.WatchUpdatedEvent;
import com.alrotro.puhutv.core.manager.SessionManager;
import com.alrotro.puhutv.core.repository.AuthRepository;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.ui.auth.AuthActivity;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.alrotro.puhutv.util.DeviceUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import backend.StandInServer;

/**
 * The title page (MainContentFragment) from the app's start against the backend stand-in: a phone
 * (a list) unless a test names tablet qualifiers (a grid). The stand-in's data gets a long second
 * season of The Harbor and 30 clips of Night Shift (so they page), and a trailer and a summary for
 * The Harbor's first episode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class TitlePageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Root of the temporary folder holding the rewritten data; serverUp serves this same folder,
     * so a restarted server answers with the same modified data.
     */
    private Path data;
    private AppRun run;
    /**
     * Null until serverUp runs; once set, serverDown stops this server instead of run.server, and
     * tearDown must stop it because AppRun only stops its own server.
     */
    private StandInServer restarted;

    @Before
    public void setUp() throws Exception {
        // The screen size is kept for the process; each test has its own screen.
        DeviceUtils.refreshDisplayMetrics();
        data = folder.getRoot().toPath();
        // The data is written before AppRun is built, so the folder handed to it already holds
        // every file the server reads.
        writeData(data);
        run = new AppRun(data);
    }

    @After
    public void tearDown() {
        // Metrics are refreshed again on the way out, so a test with tablet qualifiers does not
        // leave its screen size to the next test.
        DeviceUtils.refreshDisplayMetrics();
        run.stop();
        // Only set when the test called serverUp.
        if (restarted != null) {
            restarted.stop();
        }
    }

    @Test
    public void aTitleFromAHomeRowShowsItsSeasonsEpisodesAndWatchState() throws Exception {
        Activity home = run.launch();
        signIn(home);
        // Index 0 of the home row is the card that opens The Harbor, as the title assertion below
        // confirms.
        MainContentFragment page = openFromHomeRow(home, 0);

        assertEquals("The Harbor", text(page, R.id.titleView));
        assertNotNull(((ImageView) page.getView().findViewById(R.id.spotlight)).getDrawable());
        assertEquals("121 takipçi", text(page, R.id.mainContentFollowerText));
        // The follow state arrives after sign-in and loading, so it is polled.
        assertTrue(AppRun.waitFor(page, p -> text(p, R.id.followButton).endsWith("Takiptesin")));
        // Spinner order is the two seasons, then the trailers entry.
        assertEquals(Arrays.asList("1. Sezon", "2. Sezon", "Fragmanlar"), seasons(page));
        assertEquals(Arrays.asList("Episode 1", "Episode 2", "Episode 3"), episodeNames(page));
        // The first episode is open: its description and its trailer, summary and watch buttons.
        assertTrue(texts(page).contains("Season 1, episode 1 of The Harbor."));
        assertTrue(texts(page).containsAll(Arrays.asList("Fragman", "Özet")));
        assertTrue(texts(page).stream().anyMatch(t -> t.endsWith("Bölümü İzle")));
        // Episode 1 is finished (marker), episode 2 is a quarter watched (progress bar).
        assertTrue(AppRun.waitFor(page, p -> row(p, "Episode 1").findViewById(R.id.watchedMarker).isShown()));
        View progress = row(page, "Episode 2").findViewById(R.id.episodeProgress);
        assertTrue(progress.isShown());
        // The bar's width is read as a share of its parent's layout width; with the 0.01
        // tolerance, any ratio from 0.22 to 0.24 passes.
        assertEquals(0.23, progress.getLayoutParams().width / (double) ((View) progress.getParent()).getLayoutParams().width, 0.01);
        // For an unwatched episode the whole holder is hidden, not only the bar inside it.
        assertFalse(row(page, "Episode 3").findViewById(R.id.episodeProgressHolder).isShown());
        // A tap on a row opens it.
        clickItem(row(page, "Episode 2"));
        assertTrue(AppRun.waitFor(page, p -> texts(p).contains("Season 1, episode 2 of The Harbor.")));
    }

    @Test
    public void aTitleOpensFromACategoryMyListAndADetayLink() throws Exception {
        // A link to a title page: a title without seasons shows its related videos instead.
        Activity home = run.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/last-signal-detay")));
        MainContentFragment page = waitForPage(home, "Last Signal");
        assertTrue(AppRun.waitFor(page, p -> texts(p).containsAll(Arrays.asList("İlgili Videolar", "Last Signal", "Trailer"))));
        // Last Signal has no seasons, so the season selector's layout stays hidden.
        assertFalse(page.getView().findViewById(R.id.seasonLayout).isShown());

        // A category: its list of titles.
        home = run.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/series-comedy")));
        // Views are found again before the click because each views() call is a snapshot of the
        // tree at that moment.
        assertTrue(AppRun.waitFor(home, a -> !views(a, v -> v.getId() == R.id.titleLayout && textsOf(v).contains("Family Table")).isEmpty()));
        views(home, v -> v.getId() == R.id.titleLayout && textsOf(v).contains("Family Table")).get(0).performClick();
        page = waitForPage(home, "Family Table");
        // Family Table's third entry is its specials, the same type the paging test loads later.
        assertTrue(AppRun.waitFor(page, p -> seasons(p).equals(Arrays.asList("1. Sezon", "2. Sezon", "Specials"))));

        // (Search opening a title is HomeShellTest's.)

        // My list, from the drawer: the titles the signed-in user follows.
        signIn(home);
        // The drawer entry is found by its visible label, and clickItem clicks the list row that
        // holds it.
        clickItem(views(home, v -> v instanceof TextView && "Listem".contentEquals(((TextView) v).getText())).get(0));
        // isShown drops matching rows that exist in the tree but are not on screen, such as rows
        // of a screen underneath.
        assertTrue(AppRun.waitFor(home, a -> !views(a, v -> v.getId() == R.id.titleLayout && v.isShown() && textsOf(v).contains("The Harbor")).isEmpty()));
        views(home, v -> v.getId() == R.id.titleLayout && v.isShown() && textsOf(v).contains("The Harbor")).get(0).performClick();
        waitForPage(home, "The Harbor");
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void aTabletShowsTheEpisodesInAGridAndATilePlaysItsEpisode() throws Exception {
        Activity home = run.launch();
        signIn(home);
        MainContentFragment page = openFromHomeRow(home, 0);

        RecyclerView list = page.getView().findViewById(R.id.episodeRecyclerView);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("1. Sezon", "2. Sezon", "Fragmanlar"), seasons(page));
        // Three visible tiles are the three episodes of the first season.
        assertTrue(AppRun.waitFor(page, p -> views(p.getView(), v -> v.getId() == R.id.episodeName && v.isShown()).size() == 3));
        assertTrue(AppRun.waitFor(page, p -> tile(p, "Episode 1").findViewById(R.id.watchedMarker).isShown()));
        assertTrue(tile(page, "Episode 2").findViewById(R.id.episodeProgress).isShown());

        // Tapping a tile's photo plays that episode; 5003 is the same asset the row play button
        // starts in the player test.
        tile(page, "Episode 3").findViewById(R.id.episodePhoto).performClick();
        assertPlaying(home, 5003);
    }

    @Test
    public void seasonsSwitchAndScrollingLoadsTheNextEpisodesAlsoForTrailersClipsAndSpecials() throws Exception {
        Activity home = run.launch();
        MainContentFragment page = openFromHomeRow(home, 0);

        selectSeason(page, "2. Sezon");
        // The first page holds 24 episodes, and one trailing loader row makes 25.
        assertTrue(AppRun.waitFor(page, p -> episodeCount(p) == 24 + 1));
        scrollToEnd(page);
        // Exactly 30 means the six episodes of page 2 arrived and no trailing row remains; a
        // leftover loader row would give 31.
        assertTrue(AppRun.waitFor(page, p -> episodeCount(p) == 30));
        // The season's episode request for page 2 uses a page size of 24.
        assertTrue(requested("/seasons/102/episodes", "e_page=2&e_per=24"));

        selectSeason(page, "Fragmanlar");
        assertTrue(AppRun.waitFor(page, p -> episodeNames(p).equals(Arrays.asList("Trailer"))));

        // Clips (Night Shift) and specials (Family Table) come by type.
        page = openFromHomeRow(home, 1);
        selectSeason(page, "Kısa Videolar");
        // The clip list pages like a season: 24 clips plus the loader row.
        assertTrue(AppRun.waitFor(page, p -> episodeCount(p) == 24 + 1 && episodeNames(p).contains("Best moments")));
        scrollToEnd(page);
        assertTrue(AppRun.waitFor(page, p -> episodeCount(p) == 30));
        // Index 3 is Family Table, which has the specials entry.
        page = openFromHomeRow(home, 3);
        selectSeason(page, "Specials");
        assertTrue(AppRun.waitFor(page, p -> episodeNames(p).equals(Arrays.asList("Reunion"))));
        // Clips and specials use plain page/per parameters, while season episodes use
        // e_page/e_per.
        assertTrue(requested("/titles/2/clips", "page=2&per=24") && requested("/titles/3/specials", "page=1&per=24"));
    }

    @Test
    public void aFailedSeasonOrPageShowsItsRetryAndRetryLoadsIt() throws Exception {
        Activity home = run.launch();
        MainContentFragment page = openFromHomeRow(home, 0);

        // Trailers are fetched when picked (the seasons come with their first episodes).
        serverDown();
        selectSeason(page, "Fragmanlar");
        View retry = page.getView().findViewById(R.id.seasonRetry);
        assertTrue(AppRun.waitFor(retry, View::isShown));
        // While the retry shows, the spinner is hidden, and it returns once the retry succeeds.
        assertFalse(page.getView().findViewById(R.id.seasonSpinner).isShown());
        serverUp();
        retry.performClick();
        assertTrue(AppRun.waitFor(page, p -> episodeNames(p).equals(Arrays.asList("Trailer"))));
        assertTrue(page.getView().findViewById(R.id.seasonSpinner).isShown());

        // The next page fails: the loader row turns into a retry row, which loads the page.
        selectSeason(page, "2. Sezon");
        assertTrue(AppRun.waitFor(page, p -> episodeCount(p) == 24 + 1));
        // The server is stopped only after the first page is in, so only the next-page request
        // fails.
        serverDown();
        scrollToEnd(page);
        assertTrue(AppRun.waitFor(page, p -> !views(p.getView(), v -> v.getId() == R.id.episodeRetry && v.isShown()).isEmpty()));
        serverUp();
        // The retry row takes the place of the loader row at the end of the list.
        views(page.getView(), v -> v.getId() == R.id.episodeRetry && v.isShown()).get(0).performClick();
        assertTrue(AppRun.waitFor(page, p -> episodeCount(p) == 30));
    }

    @Test
    public void playingAnEpisodeOrTheTitleOpensThePlayer() throws Exception {
        Activity home = run.launch();
        signIn(home);
        MainContentFragment page = openFromHomeRow(home, 0);

        // The row's own play button plays Episode 3, asset 5003.
        row(page, "Episode 3").findViewById(R.id.episodePlayButton).performClick();
        assertPlaying(home, 5003);
        // The watch button of the open first episode plays its asset, 5001.
        views(page.getView(), v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith("Bölümü İzle")).get(0).performClick();
        assertPlaying(home, 5001);
        // The title plays from where the user is: episode 2 is unfinished.
        View play = page.getView().findViewById(R.id.spotlightPlayButton);
        assertTrue(AppRun.waitFor(play, View::isShown));
        // The spotlight button resumes at the first unfinished episode, which is episode 2, asset
        // 5002.
        play.performClick();
        assertPlaying(home, 5002);
    }

    @Test
    public void shareOffersTheTitleLinkThroughTheChooser() throws Exception {
        Activity home = run.launch();
        MainContentFragment page = openFromHomeRow(home, 0);

        // clickMenuItem returns true only when the menu item was found and handled.
        assertTrue(shadowOf(home).clickMenuItem(R.id.share));
        Intent chooser = nextChooser(home);
        // The chooser carries the ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("The Harbor izle: https://streaming.example/the-harbor-detay", send.getStringExtra(Intent.EXTRA_TEXT));

        // One chooser at a time: another opens once the first has closed.
        shadowOf(home).clickMenuItem(R.id.share);
        // A second share while the first chooser awaits its result starts nothing.
        assertNull(nextChooser(home));
        // Delivering the chooser's result frees the page to start another chooser.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, null);
        shadowOf(home).clickMenuItem(R.id.share);
        assertNotNull(nextChooser(home));
    }

    @Test
    public void thePageFollowsSignInAndWatching() throws Exception {
        Activity home = run.launch();
        MainContentFragment page = openFromHomeRow(home, 0);
        // The page starts signed out, so the follow button offers to follow.
        assertTrue(text(page, R.id.followButton).endsWith("Takip Et"));

        // Signed out, Follow opens the sign-in screen; signing in refreshes the page.
        page.getView().findViewById(R.id.followButton).performClick();
        // signIn below signs in through the session directly instead of through this sign-in
        // screen's views.
        assertEquals(AuthActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        signIn(home);
        assertTrue(AppRun.waitFor(page, p -> text(p, R.id.followButton).endsWith("Takiptesin")));

        // Watching (the player posts what was watched) brings the new watch state.
        List<Asset> watched = new ArrayList<>();
        watched.add(new Asset(5002));
        // The event is posted on the fragment's own bus, as the player would; the page then
        // requests the watch stat of asset 5002.
        page.eventBus.post(new WatchUpdatedEvent(watched));
        assertTrue(AppRun.waitFor(page, p -> row(p, "Episode 2").findViewById(R.id.episodeProgressHolder).isShown()));
        // A null query matches a request with any query.
        assertTrue(requested("/assets/5002/watched_stat", null));
    }

    // -- Screens

    /** Opens the Popular row's card at index and waits for its page. */
    private static MainContentFragment openFromHomeRow(Activity home, int index) {
        // A page already showing is closed first, so the home row is on screen again.
        if (page(home) != null) {
            home.onBackPressed();
        }
        assertTrue(AppRun.waitFor(home, a -> !views(a, v -> v.getId() == R.id.segmentList && v.isShown()).isEmpty()));
        RecyclerView row = (RecyclerView) views(home, v -> v.getId() == R.id.segmentList && v.isShown()).get(0);
        // Scrolling makes the row lay out the card; findViewHolderForAdapterPosition returns null
        // until that position is bound.
        row.scrollToPosition(index);
        assertTrue(AppRun.waitFor(row, r -> r.findViewHolderForAdapterPosition(index) != null));
        // The previous page is kept, so the wait below accepts only a different visible fragment.
        MainContentFragment before = page(home);
        row.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.thumbnail).performClick();
        assertTrue(AppRun.waitFor(home, a -> page(a) != null && page(a) != before));
        MainContentFragment page = page(home);
        // The page is ready only when both its title and at least one episode are shown.
        assertTrue(AppRun.waitFor(page, p -> !text(p, R.id.titleView).isEmpty() && !episodeNames(p).isEmpty()));
        return page;
    }

    private static MainContentFragment waitForPage(Activity home, String title) {
        assertTrue(AppRun.waitFor(home, a -> page(a) != null && title.equals(text(page(a), R.id.titleView))));
        return page(home);
    }

    /**
     * Returns the first visible MainContentFragment, skipping hidden ones such as pages kept on
     * the back stack, or null when none is visible.
     */
    static MainContentFragment page(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainContentFragment && fragment.isVisible()) {
                return (MainContentFragment) fragment;
            }
        }
        return null;
    }

    private static void selectSeason(MainContentFragment page, String name) {
        RecyclerView list = page.getView().findViewById(R.id.episodeRecyclerView);
        // The list is scrolled back to the top first, because the wait below needs the spinner
        // shown and a scrolled list may not be showing it.
        list.scrollToPosition(0);
        assertTrue(AppRun.waitFor(page, p -> p.getView().findViewById(R.id.seasonSpinner) != null
                && p.getView().findViewById(R.id.seasonSpinner).isShown() && seasons(p).contains(name)));
        Spinner spinner = page.getView().findViewById(R.id.seasonSpinner);
        // The index comes from the adapter's order, the same order seasons() reads.
        spinner.setSelection(seasons(page).indexOf(name));
    }

    private static void scrollToEnd(MainContentFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.episodeRecyclerView);
        // The last position is the trailing loader row when more pages remain, and binding it
        // starts the next page load.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** The next chooser started for a result, or null. */
    private static Intent nextChooser(Activity activity) {
        // Each call consumes queued started-for-result intents, skipping any that are not
        // choosers, so a later call sees only newer starts.
        for (ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult(); started != null;
                started = shadowOf(activity).getNextStartedActivityForResult()) {
            if (Intent.ACTION_CHOOSER.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        return null;
    }

    /** Clicks the list item (a drawer entry, say) that holds the view. */
    private static void clickItem(View view) {
        // The view must sit inside a RecyclerView; the loop climbs parents until the direct child
        // of the list.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void assertPlaying(Activity home, int assetId) {
        // Polls the HomeActivity player's current asset until its id matches, with the id in the
        // failure message.
        assertTrue("plays " + assetId, AppRun.waitFor((HomeActivity) home, h -> h.playerView.getAsset() != null && h.playerView.getAsset().id == assetId));
    }

    /** Signs the demo member in, as the sign-in screen does. */
    private static void signIn(Activity activity) {
        // The fragment only serves as an injection target for reaching the app's SessionManager;
        // it is never attached.
        MainContentFragment injected = new MainContentFragment();
        ((CApp) activity.getApplication()).getComponent().inject(injected);
        SessionManager session = injected.userSession;
        // The one-element array lets the anonymous listener store the outcome; failure stores its
        // message, which assertEquals then shows.
        String[] result = {null};
        session.loginWithEmail("demo@streaming.example", "demo1234", new AuthRepository.LoginListener() {
            @Override public void onLoginSuccess() {
                result[0] = "ok";
            }

            @Override public void onLoginFailure(String message) {
                result[0] = message;
            }
        });
        assertTrue(AppRun.waitFor(result, r -> r[0] != null));
        assertEquals("ok", result[0]);
    }

    // -- What the page shows

    private static String text(MainContentFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static List<String> texts(MainContentFragment page) {
        return AppRun.visibleTexts(page.getView());
    }

    private static List<String> textsOf(View view) {
        return AppRun.visibleTexts(view);
    }

    private static List<String> seasons(MainContentFragment page) {
        Spinner spinner = page.getView().findViewById(R.id.seasonSpinner);
        List<String> names = new ArrayList<>();
        // A spinner without an adapter yet yields an empty list instead of failing.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            names.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return names;
    }

    /** The episode rows (phone) or tiles (tablet) laid out, in order. */
    private static List<String> episodeNames(MainContentFragment page) {
        List<String> names = new ArrayList<>();
        // Phone rows use episodeTitle and tablet tiles use episodeName; isShown drops views that
        // are not on screen.
        for (View v : views(page.getView(), v -> (v.getId() == R.id.episodeTitle || v.getId() == R.id.episodeName) && v.isShown())) {
            names.add(((TextView) v).getText().toString());
        }
        return names;
    }

    /** Rows after the header: episodes and a trailing loader or retry row. */
    private static int episodeCount(MainContentFragment page) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page.getView().findViewById(R.id.episodeRecyclerView)).getAdapter();
        // Other adapters count every item less the one header row, so a trailing loader or retry
        // row is included.
        return adapter instanceof EpisodeLinearAdapter ? ((EpisodeLinearAdapter) adapter).getEpisodeCount() : adapter.getItemCount() - 1;
    }

    private static View row(MainContentFragment page, String episode) {
        // Takes the first row holding the episode name; get(0) throws if there is none.
        return views(page.getView(), v -> v.getId() == R.id.titleLayout && textsOf(v).contains(episode)).get(0);
    }

    private static View tile(MainContentFragment page, String episode) {
        return views(page.getView(), v -> v.getId() == R.id.episodeLayout && textsOf(v).contains(episode)).get(0);
    }

    private static List<View> views(Activity activity, Predicate<View> condition) {
        // Searching from the decor view covers the drawer and every fragment in the window.
        return views(activity.getWindow().getDecorView(), condition);
    }

    private static List<View> views(View root, Predicate<View> condition) {
        List<View> found = new ArrayList<>();
        collect(root, condition, found);
        return found;
    }

    private static void collect(View view, Predicate<View> condition, List<View> found) {
        // The order is depth-first with each parent before its children, so matches come out in
        // layout order.
        if (condition.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), condition, found);
            }
        }
    }

    // -- The stand-in

    private boolean requested(String path, String query) {
        // Paths match by suffix, so the server's base prefix does not matter; the query must match
        // exactly.
        return run.server.requests().stream().anyMatch(r -> r.path.endsWith(path) && (query == null || query.equals(r.query)));
    }

    /** The stand-in stops answering: every request fails to connect. */
    private void serverDown() {
        (restarted != null ? restarted : run.server).stop();
    }

    /** The stand-in answers again, on the same address. */
    private void serverUp() {
        // The port is the text after the last colon of the URL; for example, a URL ending in :8123
        // gives 8123.
        restarted = StandInServer.start(Integer.parseInt(run.server.url().replaceAll(".*:", "")), data);
    }

    /** The stand-in's data with more episodes, clips and episode assets (see above). */
    private static void writeData(Path dir) throws Exception {
        // The stock data is read relative to the working directory of the test run.
        Path stock = Paths.get("stubs/backend");
        JsonObject json = JsonParser.parseString(Files.readString(stock.resolve("data.json"))).getAsJsonObject();
        JsonObject harbor = json.getAsJsonArray("titles").get(0).getAsJsonObject();
        // These are the episodes of the second season of the first title.
        JsonArray episodes = harbor.getAsJsonArray("seasons").get(1).getAsJsonObject().getAsJsonArray("episodes");
        // With k episodes already present, copies numbered k+1 through 30 are added, so the season
        // holds 30.
        for (int n = episodes.size() + 1; n <= 30; n++) {
            // deepCopy keeps each copy's edits from changing the first episode.
            JsonObject episode = episodes.get(0).getAsJsonObject().deepCopy();
            episode.addProperty("id", 3000 + n);
            episode.addProperty("position", n);
            episode.addProperty("name", "Episode " + n);
            episodes.add(episode);
        }
        JsonObject first = harbor.getAsJsonArray("seasons").get(0).getAsJsonObject().getAsJsonArray("episodes").get(0).getAsJsonObject();
        // The first episode of the first season gains asset 5007 and the summary asset 5901 built
        // below.
        first.getAsJsonArray("asset_ids").add(5007);
        first.getAsJsonArray("asset_ids").add(5901);
        // The summary is a copy of the first asset, with the new id set on the asset and on its
        // content.
        JsonObject summary = json.getAsJsonArray("assets").get(0).getAsJsonObject().deepCopy();
        summary.addProperty("id", 5901);
        summary.addProperty("name", "Summary");
        summary.getAsJsonObject("content").addProperty("id", 5901);
        summary.getAsJsonObject("content").addProperty("content_type", "summary");
        json.getAsJsonArray("assets").add(summary);
        JsonArray clips = json.getAsJsonArray("titles").get(1).getAsJsonObject().getAsJsonArray("clips");
        // Asset 11 is copied for each new clip, with ids counting up from 5951; if k clips are
        // listed, 30−k copies are added.
        JsonObject clip = json.getAsJsonArray("assets").get(11).getAsJsonObject();
        for (int id = 5951; clips.size() < 30; id++) {
            JsonObject copy = clip.deepCopy();
            copy.addProperty("id", id);
            json.getAsJsonArray("assets").add(copy);
            clips.add(id);
        }
        // The other stock files are copied unchanged, so the folder holds every file the server
        // reads.
        Files.writeString(dir.resolve("data.json"), json.toString());
        Files.copy(stock.resolve("beacon.xml"), dir.resolve("beacon.xml"));
        Files.copy(stock.resolve("feedback-forms.json"), dir.resolve("feedback-forms.json"));
        Files.copy(stock.resolve("vmap.xml"), dir.resolve("vmap.xml"));
    }
}
