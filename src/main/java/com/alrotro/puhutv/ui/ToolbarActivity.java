package com.alrotro.puhutv.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import c.h.b.s.j_2;
import c.j.a.a.f_2;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.domain.analytics.AnalyticsScreen;
import com.alrotro.puhutv.domain.events.ToolbarClickEvent;
import com.alrotro.puhutv.domain.repository.FavoritesRepository;
import com.alrotro.puhutv.domain.managers.AnalyticsTracker;
import com.alrotro.puhutv.domain.managers.AppSession;
import com.alrotro.puhutv.domain.managers.SessionManager;
import com.alrotro.puhutv.data.api.CategoryService;
import com.alrotro.puhutv.data.api.SearchService;
import com.alrotro.puhutv.data.api.UsersService;
import com.alrotro.puhutv.data.model.BaseCategory;
import com.alrotro.puhutv.data.model.Genre;
import com.alrotro.puhutv.data.model.Group;
import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.data.model.User;
import com.alrotro.puhutv.data.response.CategoriesResponse;
import com.alrotro.puhutv.data.response.SearchResponse;
import com.alrotro.puhutv.tracking.AdEventTracker;
import com.alrotro.puhutv.utils.DeviceUtils;
import com.alrotro.puhutv.utils.Logger;
import com.alrotro.puhutv.utils.RxUtils;
import com.alrotro.puhutv.ui.components.CLinearLayoutManager;
import com.alrotro.puhutv.ui.main.MainFragment;
import com.alrotro.puhutv.ui.main.category.CategoriesFragment;
import com.alrotro.puhutv.ui.main.category.CategoryFragment;
import com.alrotro.puhutv.ui.main.notifications.NotificationActivity;
import com.alrotro.puhutv.ui.main.notifications.NotificationsFragment;
import com.alrotro.puhutv.ui.main.player.PlayerView;
import com.alrotro.puhutv.ui.main.profile.FollowingFragment;
import com.alrotro.puhutv.ui.main.profile.ProfileFragment;
import com.alrotro.puhutv.ui.shared.LinearContentAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import l.e_2;
import l.k_2;

public abstract class ToolbarActivity extends CActivity implements FavoritesRepository.ProfileView {
    protected c.h.b.c_2 drawer;
    private c.h.b.a_2 accountHeader;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    private SearchView.SearchAutoComplete searchAutoComplete;

    private LinearContentAdapter searchAdapter;

    private List<BaseCategory> drawerCategories;

    protected Toolbar toolbar;
    protected AppBarLayout appBarLayout;
    private Menu optionsMenu;
    private Drawable menuIcon;
    private boolean toolbarHidden = false;

    @Inject
    SearchService searchService;
    @Inject
    CategoryService categoryService;
    @Inject
    UsersService usersService;
    @Inject
    AnalyticsTracker analyticsTracker;

    @Inject
    protected SessionManager authManager;
    @Inject
    protected AppSession userManager;
    @Inject
    protected Picasso picasso;
    @Inject
    AdEventTracker appConfig;
    @Inject
    SharedPreferences preferences;
    @Inject
    protected com.squareup.otto.Bus eventBus;

    private k_2  searchSubscription;

    private f_2 sessionTracker;
    private List<Group> groups;

    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.searchBox)
    RelativeLayout searchBox;
    @BindView(R.id.searchProgress)
    ProgressBar searchProgress;
    @BindView(R.id.searchResults)
    FrameLayout searchResults;
    @BindView(R.id.searchResultsEmptyView)
    LinearLayout searchResultsEmptyView;
    @BindView(R.id.searchResultList)
    RecyclerView searchResultList;

    @BindView(R.id.searchBackground)
    FrameLayout searchBackground;
    @BindView(R.id.searchTransparentOverlay)
    FrameLayout searchTransparentOverlay;

    private c.h.b.s.i_2 notificationItem;
    private Drawable notificationMenuIcon;
    private MenuItem notificationMenuItem;
    private boolean hasNotificationIndicator = false;

    private boolean resumed = false;

    @OnClick({R.id.searchBackground, R.id.searchTransparentOverlay, R.id.searchLayout})
    public void onClickSearchBackground() {
        clearSearchViewFocus();
        collapseSearchAction();
        searchView.c();
        searchTransparentOverlay.setVisibility(View.INVISIBLE);
        hideSearchResults();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    private ArrayList<c.h.b.s.l.a_2> drawerItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tracker is paused and resumed with the activity in onPause and onResume.
        sessionTracker = new f_2(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        notificationMenuItem = menu.findItem(R.id.action_notification);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView)
                searchMenuItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_long_dialog));

        searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        try {
            // The cursor drawable is set through a private TextView field; if the field is missing
            // or blocked the default cursor stays and only a stack trace is printed.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchAutoComplete, R.drawable.search_cursor);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // On tablets the search view is always expanded in the toolbar and the results box takes
        // half the screen width, placed just below the toolbar; phones instead start and stop
        // searching as the action expands and collapses.
        if (DeviceUtils.isTablet(this)) {
            searchMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            int width = (int) getResources().getDimension(R.dimen.search_box_width);
            int marginEnd = (int) getResources().getDimension(R.dimen.search_margin_end);

            searchView.setMaxWidth(width);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchBox.getLayoutParams();
            layoutParams.width = DeviceUtils.getScreenWidth(this) / 2;
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // The top margin subtracts the status bar height from the toolbar height.
            layoutParams.topMargin = DeviceUtils.getToolbarHeight(this) - DeviceUtils.getStatusBarHeight(this);
            layoutParams.setMarginEnd(marginEnd);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            searchBox.setLayoutParams(layoutParams);

            searchAutoComplete.setBackgroundColor(b.h.h.a_2.d(this, R.color.primary));
            searchAutoComplete.setHintTextColor(b.h.h.a_2.d(this, R.color.secondary_text));
            searchAutoComplete.setTextColor(b.h.h.a_2.d(this, R.color.primary_text));

            searchAutoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        searchMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        performSearch();
                        searchTransparentOverlay.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            b.h.q.i_2.h(searchMenuItem, new b.h.q.i_2.b_2() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {

                    performSearch();
                    searchTransparentOverlay.setVisibility(View.VISIBLE);
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    hideSearchResults();
                    searchTransparentOverlay.setVisibility(View.INVISIBLE);
                    return true;
                }

            });
        }

        // The menu can be created after setToolbarHidden ran, so the search item's visibility is
        // reapplied here.
        searchMenuItem.setVisible(!toolbarHidden);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (searchSubscription != null && !searchSubscription.d()) {
            searchSubscription.f();
        }
    }

    private void performSearch() {
        // Begin by watching for text changes
        if (searchView == null) {
            return;
        }

        if (searchSubscription != null && !searchSubscription.d()) {
            searchSubscription.f();
        }

        // Text-change events are debounced by 400 ms so a search request is sent only after typing
        // pauses; any earlier subscription is cancelled first so only one query stream is live.
        searchSubscription = c.e.a.b.a.a.a_2.a(searchView)
                .d(400, TimeUnit.MILLISECONDS)
                .g(new l.n.e_2<c.e.a.b.a.a.c_2, Boolean>() {
                    @Override
                    public Boolean call(c.e.a.b.a.a.c_2 event) {
                        String value = event.d().toString();

                        // A submitted query on a tablet always goes on to search; on a phone it
                        // also drops focus to hide the keyboard, then the length check below still
                        // applies.
                        if (event.c()) {
                            // On tablets a submitted query is searched as usual
                            if (DeviceUtils.isTablet(ToolbarActivity.this)) {
                                return true;
                            } else {
                                // On phones a submitted query hides the keyboard and clears focus
                                clearSearchViewFocus();
                            }
                        }

                        // An empty query hides and clears the results and is filtered out, so no
                        // request is sent for it.
                        if (value.length() >= 1) {
                            showSearchLayout();
                            clearSearchResults();
                            setSearchLoading(true);
                            return true;
                        } else {
                            hideSearchResults();
                            clearSearchResults();
                            return false;
                        }
                    }
                })
                .h(event -> {
                    String query = event.d().toString();
                    // The query string is copied onto the response because responses may arrive
                    // after the text has changed; analytics then records the query that produced
                    // these results.
                    return searchService.search(query, 30)
                            .k(response -> {
                                response.query = query;
                                return response;
                            });
                })
                .m(l.l.c.a_2.b())
                .u(l.l.c.a_2.b())
                .q(new e_2<SearchResponse>() {
                    @Override
                    public void a() {
                    }

                    @Override
                    public void c(SearchResponse value) {
                        setSearchLoading(false);

                        // An empty result list shows the empty-view text; a non-empty one hides
                        // it.
                        searchAdapter.setItems(value.data);
                        searchResultsEmptyView.setVisibility(value.data.size() == 0 ? View.VISIBLE : View.GONE);

                        analyticsTracker.trackSearch(value.query, value.data.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("T", "Search Error", e);
                        // Any search error collapses the search action and ends this subscription,
                        // so a new search starts only when performSearch runs again.
                        searchMenuItem.collapseActionView();
                        showNoConnectionError();
                    }
                });
    }

    protected void clearSearchFocus() {
        if (searchAutoComplete != null && searchAutoComplete.hasFocus()) {
            searchAutoComplete.clearFocus();
        }
    }

    /**
     * Focus changes are posted to the UI thread because these helpers are also called from the
     * search stream callbacks.
     */
    protected void clearSearchViewFocus() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                searchView.clearFocus();
            }
        });
    }

    private void clearSearchResults() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (searchAdapter != null)
                    searchAdapter.clear();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_notification) {
            openNotifications();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;

        sessionTracker.d();
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;

        sessionTracker.e();

        authManager.loadUser(this);

        // Reapplying the stored flag restores drawer and action bar state after the activity comes
        // back.
        setToolbarHidden(toolbarHidden);
    }

    protected void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.mainToolbar);
        toolbar.setTitle(" ");
        initToolbar(toolbar);
        setSupportActionBar(toolbar);
        setupSearchResultList();
        setupDrawer();
        if (DeviceUtils.isTablet(this)) {
            loadCategories();
        }
        menuIcon = getResources().getDrawable(R.drawable.ic_menu);
        notificationMenuIcon = getResources().getDrawable(R.drawable.ic_menu_notification);
        toolbar.setNavigationIcon(menuIcon);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventBus.post(new ToolbarClickEvent());
            }
        });
    }

    private void loadCategories() {
        // Groups are fetched once per activity instance; later calls reuse the cached list and
        // only rebuild drawer items.
        if (this.groups == null) {
            RxUtils.subscribe(categoryService.getAllCategories(), new l.n.b_2<CategoriesResponse>() {
                @Override
                public void call(CategoriesResponse categoriesResponse) {
                    groups = categoriesResponse.data;
                    buildCategoryDrawerItems();
                }
            }, new l.n.b_2<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.error("T", "Categories Response error", throwable);
                }
            });
        } else {
            buildCategoryDrawerItems();
        }
    }

    private void buildCategoryDrawerItems() {
        // The drawer must exist before items are built, so this is a no-op if called before
        // setupDrawer.
        if (drawer == null)
            return;

        // drawerCategories and drawerItems are rebuilt in step: each group and each of its genres
        // gets one drawer item and one list entry, so identifier 1000 + n always points at
        // drawerCategories.get(n). Reordering either add breaks that mapping.
        drawerCategories = new ArrayList<>();

        drawerItems.clear();
        // Drawer item identifiers for category rows start at 1000 so they never collide with the
        // fixed main items 1 to 6; openCategory subtracts 1000 to get back the index into
        // drawerCategories.
        int i = 1000;
        // Example: a first group with two genres yields identifiers 1000 (group), 1001 and 1002
        // (genres), and drawerCategories holds group, genre, genre at indexes 0, 1, 2.
        for (Group group : groups) {
            ArrayList<c.h.b.s.l.a_2> items = this.drawerItems;
            items.add(new c.h.b.s.k_2()
                    .P(group.displayName)
                    .w(false)
                    .v(true)
                    .Q(R.color.primary_text)
                    .f(i));
            i++;

            List<Genre> genres = group.getGenres();

            drawerCategories.add(group);

            for(Genre genre : genres) {
                // Each genre keeps a link to its group so the category screen can be built from
                // either kind of entry.
                genre.parent = group;
                drawerCategories.add(genre);
                this.drawerItems.add(new c.h.b.s.k_2()
                        .P(genre.name)
                        .f(i)
                        .Q(R.color.secondary_text));
                i++;
            }
        }
    }

    private ArrayList<c.h.b.s.l.a_2> createMainDrawerItems() {
        ArrayList<c.h.b.s.l.a_2> items = new ArrayList<>();

        // Menu item
        items.add(new c.h.b.s.i_2()
                .O(R.string.mainpage)
                .f(1));

        // Settings item
        items.add(new c.h.b.s.i_2()
                .O(R.string.settings_mobile)
                .f(2));

        // Category item
        items.add(new c.h.b.s.i_2()
                .O(R.string.categories)
                .f(3)
                .w(!DeviceUtils.isTablet(ToolbarActivity.this)));

        // MyList item
        items.add(new c.h.b.s.i_2()
                .O(R.string.mylist)
                .f(4));

        // Notification item
        if (!DeviceUtils.isTablet(ToolbarActivity.this))
            items.add(this.notificationItem.f(5));

        // Feedback item
        items.add(new c.h.b.s.i_2()
                .O(R.string.feedback_title)
                .f(6)
                .w(false)
                .Q(R.color.secondary_text));

        return items;
    }

    private void setupDrawer() {
        c.h.b.t.b_2.d(new c.h.b.t.a_2() {
            @Override
            public void c(ImageView imageView) {
                picasso.cancelRequest(imageView);
            }

            @Override
            public void e(ImageView imageView, Uri uri, Drawable drawable) {
                RequestCreator placeholder = picasso
                    .load(uri)
                    .i(R.drawable.menu_placeholder)
                    .d(R.drawable.menu_placeholder)
                    .e();

                placeholder.into(imageView);
            }
        });
        c.h.b.b_2 headerBuilder = new c.h.b.b_2()
                .q(this)
                .r(R.drawable.header_background)
                .v(false)
                .w(false)
                .p(R.layout.drawer_account_header)
                .t(new c.h.b.a_2.c_2() {
                    @Override
                    public boolean a(View view, c.h.b.s.l.b_2 profile, boolean current) {
                        openAccount(false);
                        drawer.b();
                        return true;
                    }

                    @Override
                    public boolean b(View view, c.h.b.s.l.b_2 profile, boolean current) {
                        return false;
                    }
                })
                .u(new c.h.b.a_2.d_2() {
                    @Override
                    public boolean a(View view, c.h.b.s.l.b_2 profile) {
                        openAccount(false);
                        drawer.b();
                        return true;
                    }
                })
                .s(new c.h.b.a_2.b_2() {
                    @Override
                    public boolean a(View view, c.h.b.s.l.b_2 profile, boolean current) {
                        return true;
                    }
                });

        this.accountHeader = headerBuilder.c();

        this.notificationItem = new c.h.b.s.i_2()
                .O(R.string.notifications)
                .X(new c.h.b.p.a_2()
                        .i(Color.WHITE)
                        .g(R.color.tomato)
                        .h(100))
                .w(!DeviceUtils.isTablet(ToolbarActivity.this));

        // Create the drawer
        c.h.b.d_2 drawerBuilder = new c.h.b.d_2()
                .q(this)
                .y(toolbar)
                .n(accountHeader)
                .p(true)
                .z(true)
                .t(true)
                .x(R.color.primary_dark)
                .w(new c.h.b.c_2.d_2() {
                    @Override
                    public boolean a(View view) {
                        onBackPressed();
                        return true;
                    }
                })
                .r(createMainDrawerItems())

                .u(new c.h.b.c_2.a_2() {
                    @Override
                    public boolean a(View view, int position, c.h.b.s.l.a_2 iDrawerItem) {

                        // On tablets the notification item (5) opens the notification screen
                        // directly; every other item goes through handleDrawerSelection and falls
                        // back to a category lookup when it returns false.
                        int itemId = (int) iDrawerItem.getIdentifier();
                        if (itemId == 5 && DeviceUtils.isTablet(ToolbarActivity.this)) {
                            openNotifications();
                        } else {
                            if (!handleDrawerSelection(itemId)) {
                                openCategory(itemId);
                            }
                            // Only the categories item (3) on a tablet leaves the drawer open, so
                            // the inserted category rows stay visible; every other selection
                            // closes it.
                            if (itemId == 3 && DeviceUtils.isTablet(ToolbarActivity.this)) {
                                // The drawer stays open while categories expand on tablets
                            } else {
                                drawer.b();
                            }
                        }
                        return true;
                    }
                })

                .v(new c.h.b.c_2.c_3() {
                    @Override
                    public void a(View view) {
                        onDrawerOpenedHook();
                    }

                    @Override
                    public void b(View view) {
                        onDrawerClosedHook();
                    }

                    @Override
                    public void c(View view, float v) {

                    }
                });

        this.drawer = drawerBuilder.a();
        this.drawer.m().setVerticalScrollBarEnabled(false);
        this.setToolbarHidden(this.toolbarHidden);
    }

    private void openCategory(int itemId) {
        // Any identifier below 1000 gives a negative index and is ignored, as is any index past
        // the end of the list, so unknown items open nothing.
        int groupIndex = itemId - 1000;
        if (drawerCategories != null &&
                drawerCategories.size() > groupIndex &&
                groupIndex >= 0) {
            BaseCategory baseCategory = drawerCategories.get(groupIndex);

            showFragment(CategoryFragment.newInstance(baseCategory.slugPath));
        }
    }

    /**
     * Returns false if section selection is not implemented
     */
    public boolean handleDrawerSelection(int itemId) {
        switch (itemId) {
            case 0: {
                openAccount(false);
                return true;
            }
            case 1: {
                showFragment(null);
                return true;
            }
            case 2: {
                openProfile();
                return true;
            }
            case 3: {
                // This cast relies on identifier 3 always being the expandable categories item
                // built in createMainDrawerItems.
                c.h.b.s.i_2 categoriesItem = (c.h.b.s.i_2) drawer.f(itemId);

                if (DeviceUtils.isTablet(ToolbarActivity.this)) {
                    // On tablets, when category rows exist, the categories item toggles them:
                    // collapsed removes each row by identifier, expanded inserts them right after
                    // the categories item. With no rows loaded yet it falls through to the
                    // categories screen.
                    if (!drawerItems.isEmpty()) {
                        if (!categoriesItem.isExpanded()) {
                            for (c.h.b.s.l.a_2 iDrawerItem : drawerItems) {
                                drawer.r(iDrawerItem.getIdentifier());
                            }
                        } else {
                            drawer.a(
                                    drawer.l(categoriesItem),
                                    drawerItems.toArray(new c.h.b.s.l.a_2[drawerItems.size()])
                            );
                        }

                        return true;
                    }
                }

                showFragment(new CategoriesFragment());
                return true;
            }

            case 4: { // MyList item
                openFollowing();
                return true;
            }
            case 5: { // Notification drawer item
                openNotifications();
                return true;
            }
            case 6: { // Feedback item
                openFeedback();
                return true;
            }
        }
        
        return false;
    }

    private void openFeedback() {
        User user = null;
        if (authManager.isLoggedIn())
            user = userManager.getUser();

        com.alrotro.puhutv.helpers.RatingHelper.openFeedback(sessionTracker, user);

        analyticsTracker.trackScreen(AnalyticsScreen.FEEDBACK);
    }

    private void setupSearchResultList() {
        CLinearLayoutManager layoutManager = new CLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchResultList.setLayoutManager(layoutManager);

        searchAdapter = new LinearContentAdapter(this, false, null);
        searchResultList.setAdapter(searchAdapter);

        searchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                clearSearchFocus();
                clearSearchViewFocus();
            }
        });
    }

    /**
     * The empty-view check doubles as a guard that the bound views exist before they are touched.
     */
    public void hideSearchResults() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (searchResultsEmptyView != null) {
                    searchResultsEmptyView.setVisibility(View.GONE);
                    searchProgress.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setSearchLoading(boolean start) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (start) {
                    searchResultsEmptyView.setVisibility(View.GONE);
                }

                searchResultList.setVisibility(start ? View.GONE : View.VISIBLE);
                searchProgress.setVisibility(start ? View.VISIBLE :View.GONE);
            }
        });
    }

    private void showSearchLayout() {
        // The fade-in starts only when the layout is fully gone, so repeated keystrokes do not
        // restart the animation.
        if (searchLayout.getVisibility() == View.GONE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchResultsEmptyView.setVisibility(View.GONE);
                    searchTransparentOverlay.setVisibility(View.INVISIBLE);
                    searchLayout.setAlpha(0f);
                    searchLayout.setVisibility(View.VISIBLE);
                    searchLayout.animate()
                            .alpha(1f)
                            .setDuration(300);
                }
            });
        }
    }

    protected void updateNotificationBadge(int unseenNotifications) {
        // Badges are skipped while the toolbar is hidden or before the drawer item and toolbar
        // exist.
        if (notificationItem!=null && toolbar!=null && !toolbarHidden) {
            if (DeviceUtils.isTablet(this)) {
                hasNotificationIndicator = unseenNotifications >= 1;

                if (optionsMenu != null) {
                    // Assumes the notification entry is the second item of menu_home.
                    optionsMenu.getItem(1).setIcon(getResources().getDrawable(hasNotificationIndicator ? R.drawable.ic_notification_w_indicator : R.drawable.ic_notification));
                }
            } else {
                String badgeString = null;
                c.h.b.s.a_2 drawerNotificationItem;

                // Zero unseen clears the drawer badge and restores the plain menu icon; any other
                // count shows the number, e.g. 3 gives the badge "3".
                if (unseenNotifications == 0) {
                    drawerNotificationItem = notificationItem;
                    toolbar.setNavigationIcon(menuIcon);
                } else {
                    drawerNotificationItem = notificationItem;
                    toolbar.setNavigationIcon(notificationMenuIcon);

                    badgeString = String.format("%d", unseenNotifications);
                }
                drawerNotificationItem.W(badgeString);
                drawer.D(drawerNotificationItem);
            }
        }
    }

    @Override
    public void setScreenTitle(String screenTitle) {
        if (toolbar != null) {
            toolbar.setTitle(screenTitle);
        } else {
            super.setScreenTitle(screenTitle);
        }
    }

    protected void updateAccountHeader(User user) {
        // The header always keeps a single profile with identifier 100: the old one at index 0 is
        // removed, the new one added there and made active.
        accountHeader.e(0);

        j_2 profileDrawerItem;

        if (user != null) {
            profileDrawerItem = new j_2()
                    .L(user.name)
                    .f(100);
            profileDrawerItem.M(true);
            
            String profilePhoto = user.profilePhoto;

            if (profilePhoto == null) {
                profileDrawerItem.J(R.drawable.avatar);
            } else {
                profileDrawerItem.K(profilePhoto);
            }
        } else {
            profileDrawerItem = new j_2()
                    .L(getString(R.string.login_button))
                    .J(R.drawable.avatar)
                    .f(100);
            profileDrawerItem.M(true);
        }

        accountHeader.a(profileDrawerItem, 0);
        accountHeader.f(100);
    }

    protected abstract void onDrawerClosedHook();

    protected abstract void onDrawerOpenedHook();

    protected abstract void showFragment(MainFragment fragment);

    protected void handlePlayerState(PlayerView playerView) {
        if (playerView != null && playerView.isCompleted()) {
            requestAppRating();
        }
    }

    protected void requestAppRating() {
        if (com.alrotro.puhutv.helpers.RatingHelper.shouldShowRating(preferences)) { // Should rate
            // The rating dialog waits 2 seconds and is shown only if the activity is still resumed
            // and rating is enabled at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resumed && appConfig.isRatingEnabled()) {
                        if (authManager != null && userManager != null) {
                            User user = null;
                            if (authManager.isLoggedIn())
                                user = userManager.getUser();

                            com.alrotro.puhutv.helpers.RatingHelper.showRatingDialog(analyticsTracker, ToolbarActivity.this, sessionTracker, user, preferences);
                        }
                    }
                }
            }, 2000);
        } else {
            Logger.debug("Already Rated");
        }
    }

    protected void openFollowing() {
        if (!authManager.isLoggedIn()) {
            // Logged-out users are sent back to the main item and main screen before the login
            // page opens.
            drawer.z(1);
            showFragment(null);
            openAuthPage("following");
        } else {
            showFragment(new FollowingFragment());
        }
    }

    protected void openNotifications() {
        // The badge is cleared before the login check, so it also resets when the user is sent to
        // log in.
        updateNotificationBadge(0);

        if (!authManager.isLoggedIn()) {
            drawer.z(1);
            showFragment(null);
            openAuthPage("notifications");
        } else {
            if (DeviceUtils.isTablet(ToolbarActivity.this)) {
                if (drawer.p()) {
                    drawer.b();
                }
                Intent notifActivity = new Intent(ToolbarActivity.this, NotificationActivity.class);
                // Request code 1003 is handled in onActivityResult to open the chosen
                // notification's content.
                startActivityForResult(notifActivity, 1003);
            } else {
                showFragment(new NotificationsFragment());
            }
        }
    }

    protected void openProfile() {
        openAccount(true);
    }

    @Override
    public void openContentLink(MainContentLink contentLink) {
        if (DeviceUtils.isTablet(ToolbarActivity.this)) {
            // On tablets the search overlay is closed first so the opened content is not covered.
            onClickSearchBackground();
        }

        super.openContentLink(contentLink);
    }

    protected void openAccount(boolean withAuthPage) {
        if (!authManager.isLoggedIn()) {
            drawer.z(1);
            showFragment(null);
            if (withAuthPage)
                openAuthPage("profile");
            else
                openAuth();
        } else {
            showFragment(new ProfileFragment());
        }
    }

    public void collapseSearchAction() {
        searchMenuItem.collapseActionView();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * The parameter means hidden: true locks the drawer and hides the action bar, search and
     * notification items; false restores them. This needs drawer to be set up first.
     */
    public void setToolbarHidden(boolean visible) {
        toolbarHidden = visible;

        if (visible) {
            drawer.c().i(false);
            getSupportActionBar().r(true);
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(false);
            }
            if (notificationMenuItem != null) {
                notificationMenuItem.setVisible(false);
            }
        } else {
            getSupportActionBar().r(false);
            drawer.c().i(true);
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(true);
            }
            if (notificationMenuItem != null) {
                notificationMenuItem.setVisible(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000: {
                    authManager.loadUser(this);

                    showResMessage(R.string.login_welcome_message);

                    // After login from request 1000, the page extra reopens the screen that asked
                    // for login.
                    if (data != null && data.hasExtra("page")) {
                        String page = data.getStringExtra("page");
                        switch (page) {
                            case "notifications":
                                openNotifications(); break;
                            case "profile":
                                openProfile(); break;
                            case "following":
                                openFollowing(); break;
                        }
                    }

                    break;
                }
                case 1003: {
                    // Request 1003 reads data without a null check, so a result without an Intent
                    // will fail here. An id with a type opens that content, otherwise the link is
                    // used.
                    Integer notificationId = data.getIntExtra("notifId", -1);
                    String notificationLink = data.getStringExtra("notifLink");
                    String notificationType = data.getStringExtra("notifType");

                    if (notificationId != -1 && notificationType != null) {
                        drawer.b();
                        openContentLink(new MainContentLink(notificationId, notificationType));
                    } else {
                        drawer.b();
                        openContentLink(new MainContentLink(notificationLink));
                    }

                    break;
                }
                default: Logger.debug("Unknown request:", requestCode);
            }
        } else {
            // Cancelled or failed results of any request code are passed to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onUserLoggedOut() {
        updateAccountHeader(null);
    }

    @Override
    public void onUserLoaded(User user) {
        updateAccountHeader(user);
    }
}
