/*
 * Exercises the home activity's shell in Robolectric. Most tests start at the splash activity,
 * take the home intent it starts, and drive the home activity through an ActivityController. They
 * act through the drawer, toolbar, lists and broadcasts, then assert on the fragment in the
 * fragment container and on the requests the server recorded. Results arrive asynchronously, so
 * checks go through AppRun.waitFor with a condition, and click helpers idle the main looper.
 * offline stops the server and online starts a new one on the same port, kept in restarted so
 * tearDown can stop it as well.
 */
package com.alrotro.puhutv.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrotro.puhutv.AppRun;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.Genre;
import com.alrotro.puhutv.data.model.Group;
import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.data.model.PushData;
import com.alrotro.puhutv.data.model.SearchResultItem;
import com.alrotro.puhutv.data.model.containables.AnnouncementContainer;
import com.alrotro.puhutv.data.model.containables.BannerData;
import com.alrotro.puhutv.data.model.containables.FooterData;
import com.alrotro.puhutv.data.model.containables.Playlist;
import com.alrotro.puhutv.data.model.containables.RetryData;
import com.alrotro.puhutv.data.model.containables.Segment;
import com.alrotro.puhutv.data.model.containables.SpotlightContainer;
import com.alrotro.puhutv.data.receiver.PushBroadcastReceiver;
import com.alrotro.puhutv.ui.ToolbarActivity;
import com.alrotro.puhutv.ui.auth.AuthActivity;
import com.alrotro.puhutv.ui.components.ContentAdapter;
import com.alrotro.puhutv.ui.main.category.CategoriesFragment;
import com.alrotro.puhutv.ui.main.category.CategoryFragment;
import com.alrotro.puhutv.ui.main.category.adapter.CategoryAdapter;
import com.alrotro.puhutv.ui.main.content.MainContentFragment;
import com.alrotro.puhutv.ui.main.home.HomeFragment;
import com.alrotro.puhutv.ui.main.home.containers.AdContainerView;
import com.alrotro.puhutv.ui.main.notifications.NotificationActivity;
import com.alrotro.puhutv.ui.main.notifications.NotificationsFragment;
import com.alrotro.puhutv.ui.main.profile.ChangePasswordActivity;
import com.alrotro.puhutv.ui.main.profile.FollowingFragment;
import com.alrotro.puhutv.ui.main.profile.ProfileFragment;
import com.alrotro.puhutv.ui.main.home.subviews.RetryItemView;
import com.alrotro.puhutv.ui.splash.SplashActivity;
import com.alrotro.puhutv.util.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;
import de.halfbit.pinnedsection.PinnedSectionListView;

/**
 * The main screen's shell against the backend stand-in: the home feed, the drawer, categories,
 * search, notifications, links and back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    private AppRun run;
    /**
     * Set only by online, and null otherwise; tearDown stops it before stopping the run.
     */
    private StandInServer restarted;
    /**
     * Kept so tests can move the home activity through resume, pause, stop, restart and recreate
     * themselves.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        run = new AppRun();
        // Each test starts as a new process, which reads the screen size anew.
        DeviceUtils.refreshDisplayMetrics();
    }

    @After
    public void tearDown() {
        if (restarted != null) {
            restarted.stop();
        }
        run.stop();
    }

    // ---- jobs ----

    @Test
    public void homeFeedShowsItsRowsPagesThemAndRemembersTheClosedNotice() {
        // The activity is created but not yet resumed, so the hierarchy listener is in place
        // before the list adds its first rows.
        createHome(null);
        ListView list = home.findViewById(R.id.mainContentList);
        List<View> added = new ArrayList<>();
        // Records every child the list adds, so the ad row can still be detected after its data
        // item has been removed.
        list.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        controller.resume().visible();

        // The banner row is shown, its ad fails (the DFP stand-in reaches no network) and it goes.
        assertTrue(AppRun.waitFor(list, l -> l.getCount() > 0 && added.stream().anyMatch(v -> v instanceof AdContainerView)
                && items(l).stream().noneMatch(i -> i instanceof BannerData)));
        // Expected order: spotlight, segment, playlist, announcement, and a null last item, which
        // marks the end of a page that still has more to load.
        List<Object> rows = items(list);
        assertTrue(rows.toString(), rows.get(0) instanceof SpotlightContainer && rows.get(1) instanceof Segment
                && rows.get(2) instanceof Playlist && rows.get(3) instanceof AnnouncementContainer && rows.get(rows.size() - 1) == null);

        // The segment and playlist rows fetch their next page at their ends.
        for (int id : new int[] {R.id.segmentList, R.id.playlistList}) {
            RecyclerView row = list.findViewById(id);
            // Scrolling each horizontal row to its last item makes that row request its second
            // page, s_page=2 or p_page=2.
            row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        }
        assertTrue(AppRun.waitFor(run, r -> requested(r, "/segments/1", "s_page=2") && requested(r, "/playlists/1", "p_page=2")));
        // Once its second page is in, the playlist row holds 8 items.
        assertTrue(AppRun.waitFor(list, l -> ((RecyclerView) l.findViewById(R.id.playlistList)).getAdapter().getItemCount() == 8));

        // Scrolling down loads the next containers; the last page ends with the footer.
        list.setSelection(list.getCount() - 1);
        // On the last page the null end item is replaced by FooterData.
        assertTrue(AppRun.waitFor(list, l -> items(l).get(l.getCount() - 1) instanceof FooterData));
        assertTrue(requested(run, "/containers/main", "c_page=2"));

        // Pull to refresh loads the first page again.
        long firstPages = run.server.requests().stream().filter(r -> r.path.endsWith("/containers/main") && r.query.contains("c_page=1")).count();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home.findViewById(R.id.swipeRefreshLayout), "mListener")).onRefresh();
        // Counting first-page requests before and after means the check passes only when a new
        // c_page=1 request arrives.
        assertTrue(AppRun.waitFor(run, r -> r.server.requests().stream().filter(q -> q.path.endsWith("/containers/main") && q.query.contains("c_page=1")).count() > firstPages));

        // The privacy notice closes, and stays closed on the next start.
        View notice = home.findViewById(R.id.violateView);
        assertTrue(notice.isShown());
        home.findViewById(R.id.closeImageButton).performClick();
        assertFalse(notice.isShown());
        // The closed state is stored as the default preference isViolateShow, which the recreated
        // activity reads back.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("isViolateShow", false));
        controller.recreate();
        assertFalse(controller.get().findViewById(R.id.violateView).isShown());
    }

    @Test
    public void drawerOpensItsPagesAndTheHeaderOpensSignInOrProfileWithTheServersBadge() {
        openHome(null);
        signIn("demo@streaming.example", "demo1234");

        // The badge shows the count of unseen notifications the server gives.
        assertTrue(AppRun.waitFor(this, t -> hasText(drawerItem(home.getString(R.string.notifications)), "2")));

        clickDrawerItem(R.string.categories);
        assertTrue(AppRun.waitFor(this, t -> page() instanceof CategoriesFragment));
        clickDrawerItem(R.string.mylist);
        assertTrue(AppRun.waitFor(this, t -> page() instanceof FollowingFragment));
        clickDrawerItem(R.string.notifications);
        assertTrue(AppRun.waitFor(this, t -> page() instanceof NotificationsFragment));
        clickDrawerItem(R.string.settings_mobile);
        assertTrue(AppRun.waitFor(this, t -> page() instanceof ProfileFragment));
        clickDrawerItem(R.string.mainpage);
        assertTrue(AppRun.waitFor(this, t -> page() instanceof HomeFragment));
        // For a signed-in member, tapping the header opens the profile instead of sign-in.
        home.findViewById(R.id.material_drawer_account_header_current).performClick();
        assertTrue(AppRun.waitFor(this, t -> page() instanceof ProfileFragment));

        clickDrawerItem(R.string.feedback_title);
        // The feedback item starts an activity from an external SDK, which is checked by class
        // name only.
        assertEquals("com.lorrovia.sdk.ubform.ui.FeedbackFormActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoriesListGroupsWithTheirGenresAndACategoryPagesItsTitles() {
        openHome(null);
        clickDrawerItem(R.string.categories);
        assertTrue(AppRun.waitFor(this, t -> page() instanceof CategoriesFragment && ((ListView) home.findViewById(R.id.categoryList)).getCount() > 0));
        PinnedSectionListView categories = home.findViewById(R.id.categoryList);
        List<Object> rows = items(categories);
        assertEquals("Series", ((Group) rows.get(0)).displayName);
        assertEquals("Drama", ((Genre) rows.get(1)).name);
        CategoryAdapter adapter = (CategoryAdapter) categories.getAdapter();
        // Group rows use a pinned section view type and genre rows below them do not, so the group
        // header stays at the top while scrolling.
        assertTrue(adapter.isItemViewTypePinned(adapter.getItemViewType(0)) && !adapter.isItemViewTypePinned(adapter.getItemViewType(1)));

        clickText(home, "Nature");
        // 41 items: the first page of titles plus a last item at position 40 that stands for the
        // next page.
        assertTrue(AppRun.waitFor(this, t -> page() instanceof CategoryFragment && titleCount() == 41));
        assertEquals("Documentaries - Nature", ((ToolbarActivity) home).getToolbar().getTitle().toString());
        RecyclerView titles = home.findViewById(R.id.mainContentRecyclerView);
        // GridLayoutManager extends LinearLayoutManager, so the second check is needed to rule out
        // a grid on phones.
        assertTrue(titles.getLayoutManager() instanceof LinearLayoutManager && !(titles.getLayoutManager() instanceof GridLayoutManager));

        // The loading row at the end fetches the second page.
        titles.scrollToPosition(40);
        // Position 40 is a SearchResultItem without data until the second page arrives; afterwards
        // the count is still 41 and that item has data.
        assertTrue(AppRun.waitFor(this, t -> titleCount() == 41 && ((SearchResultItem) ((ContentAdapter) titles.getAdapter()).getItem(40)).hasData()));
        assertTrue(requested(run, "/slug/documentaries-nature", "s_page=2"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onTabletsACategoryIsAGridWhoseLoadingRowSpansTheWidth() {
        // A link to a category slug opens that category directly from the splash intent.
        openHome(new Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/documentaries")));
        assertTrue(AppRun.waitFor(this, t -> page() instanceof CategoryFragment && titleCount() == 41));
        RecyclerView titles = home.findViewById(R.id.mainContentRecyclerView);
        GridLayoutManager grid = (GridLayoutManager) titles.getLayoutManager();
        // Five columns on this tablet: an ordinary title takes one span, and the loading item at
        // position 40 takes all five.
        assertEquals(5, grid.getSpanCount());
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(5, grid.getSpanSizeLookup().getSpanSize(40));
    }

    @Test
    public void searchRunsWhenTypingPausesListsTheResultsOrTheEmptyViewAndOpensAResult() {
        openHome(null);
        SearchView search = expandSearch();
        search.setQuery("h", false);
        search.setQuery("ha", false);
        search.setQuery("harbor", false);
        // Three quick queries send nothing while typing; only the last one is sent once typing
        // pauses.
        assertFalse(searches().toString(), requested(run, "/search/search", "query="));
        RecyclerView results = home.findViewById(R.id.searchResultList);
        assertTrue(AppRun.waitFor(results, r -> r.getAdapter().getItemCount() == 1 && r.isShown()));
        assertEquals(1, searches().size());
        // Exactly one search was sent, and it carries the final text.
        assertTrue(searches().get(0).contains("query=harbor"));

        search.setQuery("nothing like it", false);
        // A query with no results shows the empty view instead of the list.
        assertTrue(AppRun.waitFor(home, h -> h.findViewById(R.id.searchResultsEmptyView).isShown()));

        search.setQuery("night", false);
        assertTrue(AppRun.waitFor(results, r -> r.getAdapter().getItemCount() == 1 && r.isShown()));
        clickText(results, "Night Shift");
        assertTrue(AppRun.waitFor(this, t -> page() instanceof MainContentFragment));
        // Opening a result hides the search layout.
        assertFalse(home.findViewById(R.id.searchLayout).isShown());
    }

    @Test
    public void notificationsListAndATapOpensItsContent() {
        openHome(null);
        signIn("demo@streaming.example", "demo1234");
        clickDrawerItem(R.string.notifications);
        assertTrue(AppRun.waitFor(this, t -> page() instanceof NotificationsFragment && texts(home).contains("New series")));
        assertTrue(texts(home).contains("New episode"));

        clickText(home, "New series");
        assertTrue(AppRun.waitFor(this, t -> page() instanceof MainContentFragment));
        // Tapping a notification loads title 2, the content that notification points to.
        assertTrue(AppRun.waitFor(run, r -> r.server.requests().stream().anyMatch(q -> q.path.endsWith("/api/titles/2"))));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onTabletsNotificationsOpenAsAPopOverThatGivesBackTheTappedContent() {
        openHome(null);
        signIn("demo@streaming.example", "demo1234");
        ((ToolbarActivity) home).getToolbar().getMenu().performIdentifierAction(R.id.action_notification, 0);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NotificationActivity.class.getName(), request.intent.getComponent().getClassName());

        NotificationActivity popOver = Robolectric.buildActivity(NotificationActivity.class, request.intent).setup().get();
        assertTrue(AppRun.waitFor(popOver, a -> texts(a).contains("New series")));
        clickText(popOver, "New series");
        // Tapping an item finishes the pop-over with RESULT_OK, and the home screen opens the
        // content from the returned intent.
        assertTrue(popOver.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(popOver).getResultCode());
        shadowOf(home).receiveResult(request.intent, shadowOf(popOver).getResultCode(), shadowOf(popOver).getResultIntent());
        assertTrue(AppRun.waitFor(this, t -> page() instanceof MainContentFragment));
    }

    @Test
    public void linksAndOpenedPushesShowThePagesTheyNameAndAPushRefreshesTheBadge() {
        openHome(new Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/kategoriler")));
        assertTrue(AppRun.waitFor(this, t -> page() instanceof CategoriesFragment));
        signIn("demo@streaming.example", "demo1234");

        push("the-harbor-detay");
        // A path ending in "-detay" opens the content page and requests that slug.
        assertTrue(AppRun.waitFor(this, t -> page() instanceof MainContentFragment && requested(run, "/slug/the-harbor-detay", "")));
        push("profil");
        assertTrue(AppRun.waitFor(this, t -> page() instanceof ProfileFragment));
        push("listemdekiler");
        assertTrue(AppRun.waitFor(this, t -> page() instanceof FollowingFragment));
        push("bildirimler");
        assertTrue(AppRun.waitFor(this, t -> page() instanceof NotificationsFragment));
        push("series-drama");
        assertTrue(AppRun.waitFor(this, t -> page() instanceof CategoryFragment && requested(run, "/slug/series-drama", "s_page=1")));

        push("the-harbor-s1-e1-izle");
        // An episode path makes the app request its video asset.
        assertTrue(AppRun.waitFor(run, r -> requested(r, "/api/video_assets", "ReferenceId=v5001")));

        push("sifre-yenile/reset-demo-token");
        Intent changePassword = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), changePassword.getComponent().getClassName());
        // The last path segment after the reset prefix is passed to ChangePasswordActivity as the
        // "token" extra.
        assertEquals("reset-demo-token", changePassword.getStringExtra("token"));

        // These four pages are not shown inside the app; each one goes out as an ACTION_VIEW
        // intent carrying the same URL.
        for (String page : new String[] {"kullanim-kosullari", "uyelik-sozlesmesi", "gizlilik-politikasi", "yardim-merkezi"}) {
            push(page);
            Intent browser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://streaming.example/" + page, browser.getDataString());
        }

        // A push that arrives asks the server for the notification count again.
        long counts = run.server.requests().stream().filter(r -> r.path.endsWith("/notifications/count")).count();
        // A push without the opened flag only makes the app fetch the count again.
        home.sendBroadcast(new Intent(home, PushBroadcastReceiver.class));
        assertTrue(AppRun.waitFor(run, r -> r.server.requests().stream().filter(q -> q.path.endsWith("/notifications/count")).count() > counts));
    }

    @Test
    public void backAndTheUpArrowReturnPageByPageAndTwiceAtTheRootQuits() {
        openHome(null);
        clickDrawerItem(R.string.categories);
        assertTrue(AppRun.waitFor(this, t -> page() instanceof CategoriesFragment && texts(home).contains("Nature")));
        clickText(home, "Nature");
        assertTrue(AppRun.waitFor(this, t -> page() instanceof CategoryFragment));

        // The category page has the up arrow, which goes back.
        navigationButton().performClick();
        assertTrue(AppRun.waitFor(this, t -> page() instanceof CategoriesFragment));
        home.onBackPressed();
        assertTrue(AppRun.waitFor(this, t -> page() instanceof HomeFragment));

        home.onBackPressed();
        // On the home page the first back press only shows the quit warning toast; the second one
        // finishes the activity.
        assertEquals(home.getString(R.string.back_quit_warning), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onTabletsTheDrawersCategoriesItemShowsTheCategoriesBelowItself() {
        openHome(null);
        // Waits for the title groups so the drawer has categories to list.
        assertTrue(AppRun.waitFor(run, r -> requested(r, "/title_groups", "")));
        clickDrawerItem(R.string.categories);
        List<String> names = drawerTexts();
        // The first group name sits directly below the categories item, and genre names such as
        // Nature are listed as well.
        assertTrue(names.toString(), names.indexOf("Series") == names.indexOf(home.getString(R.string.categories)) + 1 && names.contains("Nature"));

        clickDrawerItem("Drama");
        assertTrue(AppRun.waitFor(this, t -> page() instanceof CategoryFragment && requested(run, "/slug/series-drama", "s_page=1")));
        clickDrawerItem(R.string.categories);
        // Tapping categories again collapses the list.
        assertFalse(drawerTexts().contains("Series"));
    }

    // ---- error branches ----

    @Test
    public void anEmptyQueryIsNotSearched() {
        openHome(null);
        SearchView search = expandSearch();
        search.setQuery("harbor", false);
        assertTrue(AppRun.waitFor(home, h -> h.findViewById(R.id.searchLayout).isShown()));

        search.setQuery("", false);
        // Clearing the query hides the results without sending a search, so the count stays at
        // one.
        assertTrue(AppRun.waitFor(home, h -> !h.findViewById(R.id.searchLayout).isShown()));
        assertEquals(1, searches().size());
    }

    @Test
    public void aMemberWithoutNotificationsSeesTheEmptyView() {
        openHome(null);
        signIn("other@streaming.example", "other1234");
        clickDrawerItem(R.string.notifications);
        assertTrue(AppRun.waitFor(this, t -> page() instanceof NotificationsFragment && texts(home).contains(home.getString(R.string.home_notifications_empty))));
    }

    @Test
    public void aCategoryTheServerDoesNotKnowGoesBack() {
        openHome(new Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/no-such-category")));
        assertTrue(AppRun.waitFor(this, t -> requested(run, "/slug/no-such-category", "s_page=1")));
        // An unknown slug is requested once, then the app returns to the home page without
        // finishing and without a toast.
        assertTrue(AppRun.waitFor(this, t -> page() instanceof HomeFragment));
        assertFalse(home.isFinishing());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void aFailedPageShowsTheRetryRowAndRetryLoadsIt() {
        openHome(null);
        ListView list = home.findViewById(R.id.mainContentList);
        // Waits until the first page ends with the null item, which means more pages remain.
        assertTrue(AppRun.waitFor(list, l -> l.getCount() > 0 && items(l).get(l.getCount() - 1) == null));

        int port = offline();
        list.setSelection(list.getCount() - 1);
        // With the server down the next page fails, and a RetryData item replaces the end of the
        // list.
        assertTrue(AppRun.waitFor(list, l -> items(l).get(l.getCount() - 1) instanceof RetryData));

        online(port);
        // Scrolls again because child searches only laid-out children, and the retry row has to be
        // among them.
        list.setSelection(list.getCount() - 1);
        assertTrue(AppRun.waitFor(list, l -> child(l, RetryItemView.class) != null));
        child(list, RetryItemView.class).findViewById(R.id.retryButton).performClick();
        // After the retry the last page loads and ends with the footer.
        assertTrue(AppRun.waitFor(list, l -> items(l).get(l.getCount() - 1) instanceof FooterData));
    }

    @Test
    public void withoutAConnectionHomeShowsTheConnectionErrorAndItsRetryLoads() {
        int port = offline();
        openHome(null);
        assertTrue(AppRun.waitFor(home, h -> texts(h).contains(h.getString(R.string.no_connection_error))));
        // Nothing is listed while the connection error is shown; its retry text then loads the
        // feed.
        assertEquals(0, ((ListView) home.findViewById(R.id.mainContentList)).getCount());

        online(port);
        clickText(home, home.getString(R.string.connection_retry));
        assertTrue(AppRun.waitFor(home, h -> texts(h).contains("Popular")));
        assertFalse(texts(home).contains(home.getString(R.string.no_connection_error)));
    }

    // ---- helpers ----

    /** Starts the app from the splash screen (with the intent, if any) up to a created home screen. */
    private void createHome(Intent splashIntent) {
        // The splash activity runs first, with or without the given intent, and the next activity
        // it starts is used as the home intent.
        Activity splash = (splashIntent == null ? Robolectric.buildActivity(SplashActivity.class)
                : Robolectric.buildActivity(SplashActivity.class, splashIntent)).setup().get();
        assertTrue(AppRun.waitFor(splash, a -> shadowOf(a).peekNextStartedActivity() != null));
        controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity());
        // postCreate is called by hand because the controller's create and start do not run it;
        // resume is left to the caller, so homeFeed can attach listeners first.
        home = controller.create().start().postCreate(null).get();
    }

    private void openHome(Intent splashIntent) {
        createHome(splashIntent);
        controller.resume().visible();
    }

    /** Signs in from the drawer's header, as a guest does. */
    private void signIn(String email, String password) {
        home.findViewById(R.id.material_drawer_account_header_current).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AuthActivity.class.getName(), request.intent.getComponent().getClassName());
        // The home activity is paused and stopped while sign-in runs, then restarted before it
        // receives the result and resumed afterwards, following the order of a real return.
        controller.pause().stop();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, request.intent).setup().get();
        // On phones the first auth screen needs the login link tapped; when the form is shown at
        // once, the link is absent and this step is skipped.
        if (auth.findViewById(R.id.loginLink) != null) {
            auth.findViewById(R.id.loginLink).performClick();
        }
        assertTrue(AppRun.waitFor(auth, a -> a.findViewById(R.id.inputEmail) != null));
        ((EditText) auth.findViewById(R.id.inputEmail)).setText(email);
        ((EditText) auth.findViewById(R.id.inputPassword)).setText(password);
        auth.findViewById(R.id.loginButton).performClick();
        assertTrue(AppRun.waitFor(auth, Activity::isFinishing));
        controller.restart();
        shadowOf(home).receiveResult(request.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        controller.resume();
    }

    private Fragment page() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private int titleCount() {
        RecyclerView titles = home.findViewById(R.id.mainContentRecyclerView);
        // Returns -1 while the list or its adapter is missing, so a count check just keeps
        // waiting.
        return titles == null || titles.getAdapter() == null ? -1 : titles.getAdapter().getItemCount();
    }

    /** The drawer's row that shows the text. */
    private View drawerItem(String text) {
        RecyclerView items = home.findViewById(R.id.material_drawer_recycler_view);
        // Only rows that are laid out are searched; with no match this returns null, and
        // clickDrawerItem then throws on performClick.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (hasText(items.getChildAt(i), text)) {
                return items.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the drawer's item (a closed drawer keeps its items laid out). */
    private void clickDrawerItem(int name) {
        clickDrawerItem(home.getString(name));
    }

    private void clickDrawerItem(String name) {
        drawerItem(name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer rows' names, top to bottom. */
    private List<String> drawerTexts() {
        RecyclerView items = home.findViewById(R.id.material_drawer_recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            View name = items.getChildAt(i).findViewById(R.id.material_drawer_name);
            // Rows without a name view add an empty string, so indexes stay aligned with the rows.
            names.add(name instanceof android.widget.TextView ? ((android.widget.TextView) name).getText().toString() : "");
        }
        return names;
    }

    /** The toolbar's navigation button: the drawer's button, or the up arrow. */
    private View navigationButton() {
        Toolbar toolbar = ((ToolbarActivity) home).getToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The navigation button is the toolbar child whose drawable is the very same instance
            // as the navigation icon.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                return child;
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** Taps the toolbar's search action. */
    private SearchView expandSearch() {
        MenuItem item = ((ToolbarActivity) home).getToolbar().getMenu().findItem(R.id.action_search);
        item.expandActionView();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling after expansion lets the action view attach before the caller sets queries on it.
        return (SearchView) item.getActionView();
    }

    private List<String> searches() {
        List<String> queries = new ArrayList<>();
        // Collects the query string of each recorded search request, in the order they were
        // received.
        run.server.requests().stream().filter(r -> r.path.endsWith("/search/search")).forEach(r -> queries.add(r.query));
        return queries;
    }

    /** A push the user opened, whose content is a link to the site's page. */
    private void push(String page) {
        PushData push = new PushData();
        push.object = new MainContentLink("https://streaming.example/" + page);
        // The "opened" extra marks the push as tapped, which routes the app to the page of the
        // link in the push.
        home.sendBroadcast(new Intent(home, PushBroadcastReceiver.class).putExtra("push", push).putExtra("opened", true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stops the stand-in, as a lost connection would; gives its port for online. */
    private int offline() {
        // The port is parsed from the text after the URL's last colon, so for a URL ending in
        // ":8080" it is 8080; the URL must end with the port.
        int port = Integer.parseInt(run.server.url().substring(run.server.url().lastIndexOf(':') + 1));
        run.server.stop();
        return port;
    }

    private void online(int port) {
        // A new server on the same port with the same stubs, so the app's base URL still reaches
        // it.
        restarted = StandInServer.start(port, Paths.get("stubs/backend"));
    }

    private static boolean requested(AppRun run, String path, String query) {
        StandInServer server = run.server;
        // An empty query matches any request, including one with no query; otherwise the request's
        // query must contain the given text.
        return server.requests().stream().anyMatch(r -> r.path.endsWith(path) && (query.isEmpty() || r.query != null && r.query.contains(query)));
    }

    private static List<Object> items(ListView list) {
        Adapter adapter = list.getAdapter();
        List<Object> items = new ArrayList<>();
        // A list with no adapter gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private static <T extends View> T child(ViewGroup group, Class<T> type) {
        // Returns the first laid-out direct child of the given type, or null; nested views are not
        // searched.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    private static List<String> texts(Activity activity) {
        return AppRun.visibleTexts(activity.getWindow().getDecorView());
    }

    /** Taps the shown text: the click goes to the text's view or the first clickable view around it. */
    private static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        View view = findText(root, text);
        assertTrue("no view shows " + text, view != null);
        // Walks up to the nearest ancestor that has a click listener, so tapping a label inside a
        // clickable row taps the row.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean hasText(View view, String text) {
        if (view == null) {
            return false;
        }
        // Exact text match; contentEquals works with any CharSequence, such as a spanned label.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static View findText(View view, String text) {
        // Hidden subtrees are skipped, so only shown text is found, whereas hasText also searches
        // hidden views.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
