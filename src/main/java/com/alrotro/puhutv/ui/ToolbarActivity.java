/*
 * Supplies the shared toolbar, navigation drawer and search overlay that subclasses build on by
 * calling setupToolbar once their views are bound. setupToolbar prepares the search result list
 * and builds the drawer with its account header. On tablets it also loads category groups into
 * drawer rows that expand under the Categories item. When the options menu is created, the search
 * view is wired so that focus (tablets) or expanding (phones) starts performSearch, a debounced
 * RxJava pipeline that queries the search service and fills the result adapter. Drawer clicks are
 * routed by item identifier: 1 to 6 for fixed sections, 1000 and up for category rows. The
 * hidden-toolbar flag is reapplied after menu creation, on resume and after the drawer is built.
 */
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
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import c.j.a.a.f_2;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.core.events.ToolbarClickEvent;
import com.alrotro.puhutv.core.repository.FavoritesRepository;
import com.alrotro.puhutv.core.manager.AuthService;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.manager.AppSession;
import com.alrotro.puhutv.core.manager.ConfigStore;
import com.alrotro.puhutv.core.manager.SessionManager;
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
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;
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
import com.jakewharton.rxbinding.support.v7.widget.RxSearchView;
import com.jakewharton.rxbinding.support.v7.widget.SearchViewQueryTextEvent;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Subclasses supply the drawer open and close hooks and showFragment, where null stands for the
 * main page. Implementing ProfileView lets user load and logout callbacks refresh the drawer's
 * account header.
 */
public abstract class ToolbarActivity extends CActivity implements FavoritesRepository.ProfileView {
    /**
     * Built in setupDrawer and null before that; setToolbarHidden, openAccount, openFollowing and
     * openNotifications dereference it, so setupToolbar must run before any of them.
     */
    protected Drawer drawer;
    private AccountHeader accountHeader;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    private SearchView.SearchAutoComplete searchAutoComplete;

    /**
     * Created in setupSearchResultList; the search pipeline's onNext replaces its items and the
     * helper methods clear it.
     */
    private LinearContentAdapter searchAdapter;

    /**
     * Flat list in the same order as the category drawer rows, so a row's identifier minus 1000 is
     * its index here; rebuilt with drawerItems.
     */
    private List<BaseCategory> drawerCategories;

    protected Toolbar toolbar;
    protected AppBarLayout appBarLayout;
    private Menu optionsMenu;
    private Drawable menuIcon;
    /**
     * Remembered so onCreateOptionsMenu, onResume and setupDrawer can reapply the state, since
     * each of them runs at a different time relative to setToolbarHidden.
     */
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
    ConfigStore appConfig;
    @Inject
    SharedPreferences preferences;
    @Inject
    protected com.squareup.otto.Bus eventBus;

    /**
     * The live search pipeline; performSearch replaces it each time it runs, and onDestroy
     * releases it.
     */
    private Subscription  searchSubscription;

    private f_2 sessionTracker;
    /**
     * Cached category groups; once the first response arrives, later loadCategories calls rebuild
     * the drawer rows from this list without a new request.
     */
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

    /**
     * Created in setupDrawer before createMainDrawerItems reads it; on phones
     * updateNotificationBadge changes its badge.
     */
    private PrimaryDrawerItem notificationItem;
    private Drawable notificationMenuIcon;
    private MenuItem notificationMenuItem;
    /**
     * Only set on tablets, where it picks the toolbar notification icon with or without an
     * indicator.
     */
    private boolean hasNotificationIndicator = false;

    /**
     * True between onResume and onPause; the delayed rating dialog checks it so it is not shown
     * once the activity has left the foreground.
     */
    private boolean resumed = false;

    /**
     * Tapping the dim background, the overlay or the empty search area closes search completely:
     * the keyboard focus goes, the menu item and view collapse, and the overlay and results are
     * hidden. openContentLink also calls this on tablets.
     */
    @OnClick({R.id.searchBackground, R.id.searchTransparentOverlay, R.id.searchLayout})
    public void onClickSearchBackground() {
        clearSearchViewFocus();
        collapseSearchAction();
        searchView.onActionViewCollapsed();
        searchTransparentOverlay.setVisibility(View.INVISIBLE);
        hideSearchResults();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The adapter exists only after setupToolbar; notifying it rebinds the visible rows for
        // the new configuration.
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Category rows built by buildCategoryDrawerItems; on tablets handleDrawerSelection inserts or
     * removes them under the Categories item. If it is still empty there, Categories falls back to
     * opening CategoriesFragment.
     */
    private ArrayList<IDrawerItem> drawerItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onPause and onResume call into this object, so it is created here, before either of them
        // can run.
        sessionTracker = new f_2(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so updateNotificationBadge can later change the notification icon on tablets.
        optionsMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        notificationMenuItem = menu.findItem(R.id.action_notification);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        // The search item's action view is the SearchView; the searchable configuration is looked
        // up for this activity's own component.
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView)
                searchMenuItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_long_dialog));

        searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        // Reflection writes the custom cursor drawable into TextView's private cursor field; if
        // the field is absent or not accessible, the exception is printed and the default cursor
        // stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchAutoComplete, R.drawable.search_cursor);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Tablets keep search always visible in the bar and size the results box to half the
        // screen width, aligned to the end edge. Its top margin is the toolbar height minus the
        // status bar height, for example 80 − 24 = 56 pixels.
        if (DeviceUtils.isTablet(this)) {
            searchMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            int width = (int) getResources().getDimension(R.dimen.search_box_width);
            int marginEnd = (int) getResources().getDimension(R.dimen.search_margin_end);

            searchView.setMaxWidth(width);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchBox.getLayoutParams();
            layoutParams.width = DeviceUtils.getScreenWidth(this) / 2;
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = DeviceUtils.getToolbarHeight(this) - DeviceUtils.getStatusBarHeight(this);
            layoutParams.setMarginEnd(marginEnd);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            searchBox.setLayoutParams(layoutParams);

            searchAutoComplete.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));
            searchAutoComplete.setHintTextColor(ContextCompat.getColor(this, R.color.secondary_text));
            searchAutoComplete.setTextColor(ContextCompat.getColor(this, R.color.primary_text));

            // On tablets the search starts when the text field gains focus, and the overlay is
            // shown behind it.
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
            // On phones, expanding the search item starts the search pipeline and shows the
            // overlay; collapsing hides the results and the overlay again. Both return true so the
            // expand or collapse goes ahead.
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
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

        // The menu can be created after setToolbarHidden(true) has already run, so the search
        // item's visibility is reapplied here.
        searchMenuItem.setVisible(!toolbarHidden);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Releases the pipeline so no search result is delivered to the views of a destroyed
        // activity.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
    }

    /**
     * Listens to query text changes, waits for typing to pause, filters out empty text, runs one
     * search per query and shows the newest results. Does nothing before the options menu has
     * created the search view.
     */
    private void performSearch() {
        // Begin by watching for text changes
        if (searchView == null) {
            return;
        }

        // Only one pipeline may listen at a time; each focus or expand restarts it, and an old one
        // would otherwise also fire requests and write results.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }

        // With a 400 ms debounce, an event is emitted only after typing has paused that long, so
        // quickly typing "a", "ab", "abc" leads to a single event for "abc".
        searchSubscription = RxSearchView.queryTextChangeEvents(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .filter(new Func1<SearchViewQueryTextEvent, Boolean>() {
                    @Override
                    public Boolean call(SearchViewQueryTextEvent event) {
                        String value = event.queryText().toString();

                        // A submitted query on a tablet passes the filter at once, skipping the
                        // length check and the loading setup below.
                        if (event.isSubmitted()) {
                            // On tablets a submitted query is searched as usual
                            if (DeviceUtils.isTablet(ToolbarActivity.this)) {
                                return true;
                            } else {
                                // On phones a submitted query hides the keyboard and clears focus
                                clearSearchViewFocus();
                            }
                        }

                        // Non-empty text shows the results area, clears old rows and shows the
                        // spinner before the request runs. Empty text hides and clears everything
                        // and drops the event, so no request is sent.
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
                .switchMap(event -> {
                    String query = event.queryText().toString();
                    return searchService.search(query, 30)
                            .map(response -> {
                                // The query is stored on the response because onNext no longer has
                                // the text event and needs the query for analytics.
                                response.query = query;
                                return response;
                            });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(SearchResponse value) {
                        setSearchLoading(false);

                        // An empty result list shows the empty view instead of an empty list.
                        searchAdapter.setItems(value.data);
                        searchResultsEmptyView.setVisibility(value.data.size() == 0 ? View.VISIBLE : View.GONE);

                        // Each delivered result set is tracked with its query and the number of
                        // items found.
                        analyticsTracker.trackSearch(value.query, value.data.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("T", "Search Error", e);
                        searchMenuItem.collapseActionView();
                        showNoConnectionError();
                    }
                });
    }

    /**
     * Drops focus from the search text field only if it currently has it; the field is null until
     * the options menu is created.
     */
    protected void clearSearchFocus() {
        if (searchAutoComplete != null && searchAutoComplete.hasFocus()) {
            searchAutoComplete.clearFocus();
        }
    }

    /**
     * Posted to the UI thread because the search filter calls this after debounce, and in RxJava
     * debounce emits on a background scheduler.
     */
    protected void clearSearchViewFocus() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                searchView.clearFocus();
            }
        });
    }

    /**
     * Posted for the same reason as the focus clearing above; the adapter is null until
     * setupSearchResultList runs.
     */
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
        // Only the notification item is handled here; every other id goes to the base class.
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

        // Cleared before a delayed rating dialog could run, so that dialog is skipped while
        // paused.
        resumed = false;

        sessionTracker.d();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set so a delayed rating dialog may show while the activity is in the foreground.
        resumed = true;

        sessionTracker.e();

        // Reloads the user on every resume, passing this activity in.
        authManager.loadUser(this);

        // Reapplies the hidden state, which dereferences the drawer, so setupToolbar must have run
        // before the first resume.
        setToolbarHidden(toolbarHidden);
    }

    /**
     * The order matters. The toolbar must be found before it is set as the action bar. The result
     * list must exist before search can fill it. setupDrawer uses the toolbar and ends by calling
     * setToolbarHidden, which needs the support action bar. Categories load only after the drawer
     * exists, because building their rows returns early without it.
     */
    protected void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.mainToolbar);
        toolbar.setTitle(" ");
        initToolbar(toolbar);
        setSupportActionBar(toolbar);
        setupSearchResultList();
        setupDrawer();
        // Only tablets expand categories inside the drawer; phones open CategoriesFragment
        // instead.
        if (DeviceUtils.isTablet(this)) {
            loadCategories();
        }
        menuIcon = getResources().getDrawable(R.drawable.ic_menu);
        notificationMenuIcon = getResources().getDrawable(R.drawable.ic_menu_notification);
        toolbar.setNavigationIcon(menuIcon);
        // A tap on the toolbar is posted as an event on the Otto bus for any subscriber.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventBus.post(new ToolbarClickEvent());
            }
        });
    }

    /**
     * Fetches category groups once and caches them; later calls rebuild from the cache. A failed
     * request is only logged, leaving drawerItems empty, so Categories then opens
     * CategoriesFragment.
     */
    private void loadCategories() {
        if (this.groups == null) {
            RxUtils.subscribe(categoryService.getAllCategories(), new Action1<CategoriesResponse>() {
                @Override
                public void call(CategoriesResponse categoriesResponse) {
                    groups = categoriesResponse.data;
                    buildCategoryDrawerItems();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.error("T", "Categories Response error", throwable);
                }
            });
        } else {
            buildCategoryDrawerItems();
        }
    }

    /**
     * Group and genre rows are numbered one after another from 1000, in the same order as
     * drawerCategories. For example, group A with genres x and y, then group B with genre z, gives
     * A=1000, x=1001, y=1002, B=1003, z=1004 and the list [A, x, y, B, z]. Clicking y (1002) then
     * opens index 2.
     */
    private void buildCategoryDrawerItems() {
        if (drawer == null)
            return;

        // Both lists are recreated or cleared, so a rebuild does not append duplicates to the
        // previous rows.
        drawerCategories = new ArrayList<>();

        drawerItems.clear();
        int i = 1000;
        for (Group group : groups) {
            ArrayList<IDrawerItem> items = this.drawerItems;
            // Group headers are not selectable but stay enabled, so a click still reaches
            // openCategory and opens the whole group.
            items.add(new SecondaryDrawerItem()
                    .withName(group.displayName)
                    .withSelectable(false)
                    .withEnabled(true)
                    .withTextColorRes(R.color.primary_text)
                    .withIdentifier(i));
            i++;

            List<Genre> genres = group.getGenres();

            drawerCategories.add(group);

            for(Genre genre : genres) {
                // Each genre is linked to its group as it is added.
                genre.parent = group;
                drawerCategories.add(genre);
                this.drawerItems.add(new SecondaryDrawerItem()
                        .withName(genre.name)
                        .withIdentifier(i)
                        .withTextColorRes(R.color.secondary_text));
                i++;
            }
        }
    }

    /**
     * The identifiers 1 to 6 match the cases in handleDrawerSelection. On tablets the notification
     * row is left out because notifications are reached from the toolbar icon, and Categories is
     * not selectable because it expands instead.
     */
    private ArrayList<IDrawerItem> createMainDrawerItems() {
        ArrayList<IDrawerItem> items = new ArrayList<>();

        // Menu item
        items.add(new PrimaryDrawerItem()
                .withName(R.string.mainpage)
                .withIdentifier(1));

        // Settings item
        items.add(new PrimaryDrawerItem()
                .withName(R.string.settings_mobile)
                .withIdentifier(2));

        // Category item
        items.add(new PrimaryDrawerItem()
                .withName(R.string.categories)
                .withIdentifier(3)
                .withSelectable(!DeviceUtils.isTablet(ToolbarActivity.this)));

        // MyList item
        items.add(new PrimaryDrawerItem()
                .withName(R.string.mylist)
                .withIdentifier(4));

        // Notification item
        if (!DeviceUtils.isTablet(ToolbarActivity.this))
            items.add(this.notificationItem.withIdentifier(5));

        // Feedback item
        items.add(new PrimaryDrawerItem()
                .withName(R.string.feedback_title)
                .withIdentifier(6)
                .withSelectable(false)
                .withTextColorRes(R.color.secondary_text));

        return items;
    }

    /**
     * Builds the account header and drawer. The image loader routes every drawer image through
     * Picasso with a placeholder for both loading and errors. notificationItem is created before
     * createMainDrawerItems, which reads it.
     */
    private void setupDrawer() {
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void cancel(ImageView imageView) {
                picasso.cancelRequest(imageView);
            }

            @Override
            public void set(ImageView imageView, Uri uri, Drawable drawable) {
                RequestCreator placeholder = picasso
                    .load(uri)
                    .placeholder(R.drawable.menu_placeholder)
                    .error(R.drawable.menu_placeholder)
                    .fit();

                placeholder.into(imageView);
            }
        });
        // Tapping either the profile image or the header's selection view opens the account
        // without the auth page and closes the drawer. A long press is not consumed.
        AccountHeaderBuilder headerBuilder = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header_background)
                .withSelectionListEnabled(false)
                .withSelectionListEnabledForSingleProfile(false)
                .withAccountHeader(R.layout.drawer_account_header)
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        openAccount(false);
                        drawer.closeDrawer();
                        return true;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        return false;
                    }
                })
                .withOnAccountHeaderSelectionViewClickListener(new AccountHeader.OnAccountHeaderSelectionViewClickListener() {
                    @Override
                    public boolean onClick(View view, IProfile profile) {
                        openAccount(false);
                        drawer.closeDrawer();
                        return true;
                    }
                })
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        return true;
                    }
                });

        this.accountHeader = headerBuilder.build();

        // The badge style applies to the phone badge set in updateNotificationBadge.
        this.notificationItem = new PrimaryDrawerItem()
                .withName(R.string.notifications)
                .withBadgeStyle(new BadgeStyle()
                        .withTextColor(Color.WHITE)
                        .withColorRes(R.color.tomato)
                        .withCorners(100))
                .withSelectable(!DeviceUtils.isTablet(ToolbarActivity.this));

        // Create the drawer
        DrawerBuilder drawerBuilder = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(accountHeader)
                .withActionBarDrawerToggleAnimated(true)
                .withTranslucentStatusBar(true)
                .withOnDrawerNavigationListener(new Drawer.OnDrawerNavigationListener() {
                    @Override
                    public boolean onNavigationClickListener(View view) {
                        onBackPressed();
                        return true;
                    }
                })
                .withDrawerItems(createMainDrawerItems())

                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem iDrawerItem) {

                        // Identifier 5 on a tablet opens notifications directly. Any other
                        // identifier goes to handleDrawerSelection first, and anything it does not
                        // handle is treated as a category row. The drawer then closes, except for
                        // Categories on tablets, which stays open to show the expanded rows.
                        int itemId = (int) iDrawerItem.getIdentifier();
                        if (itemId == 5 && DeviceUtils.isTablet(ToolbarActivity.this)) {
                            openNotifications();
                        } else {
                            if (!handleDrawerSelection(itemId)) {
                                openCategory(itemId);
                            }
                            if (itemId == 3 && DeviceUtils.isTablet(ToolbarActivity.this)) {
                                // The drawer stays open while categories expand on tablets
                            } else {
                                drawer.closeDrawer();
                            }
                        }
                        return true;
                    }
                })

                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    @Override
                    public void onDrawerOpened(View view) {
                        onDrawerOpenedHook();
                    }

                    @Override
                    public void onDrawerClosed(View view) {
                        onDrawerClosedHook();
                    }

                    @Override
                    public void onDrawerSlide(View view, float slideOffset) {

                    }
                });

        this.drawer = drawerBuilder.build();
        // Turns off the vertical scroll bar on the drawer's list.
        this.drawer.getRecyclerView().setVerticalScrollBarEnabled(false);
        // The drawer toggle exists now, so the remembered hidden state can be applied.
        this.setToolbarHidden(this.toolbarHidden);
    }

    /**
     * Maps a category row identifier to its list entry. Identifiers below 1000 give a negative
     * index, and those past the end give an index that is too large; both are ignored. For
     * example, 1003 gives index 3.
     */
    private void openCategory(int itemId) {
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
                // Fetches the Categories row by its identifier, 3, so its expanded state can be
                // read and flipped.
                PrimaryDrawerItem categoriesItem = (PrimaryDrawerItem) drawer.getDrawerItem(itemId);

                // Tablets with loaded categories toggle the rows in place. Phones, and tablets
                // whose categories are not loaded yet, open CategoriesFragment below.
                if (DeviceUtils.isTablet(ToolbarActivity.this)) {
                    if (!drawerItems.isEmpty()) {
                        // The item has no sub-items, so the drawer does not toggle it: it is
                        // toggled here.
                        categoriesItem.withIsExpanded(!categoriesItem.isExpanded());
                        if (!categoriesItem.isExpanded()) {
                            for (IDrawerItem iDrawerItem : drawerItems) {
                                // Collapsing removes each category row by its identifier.
                                drawer.removeItem(iDrawerItem.getIdentifier());
                            }
                        } else {
                            // The item's position counts the header too; the rows go just below it.
                            drawer.addItemsAtPosition(
                                    drawer.getPosition(categoriesItem) + 1,
                                    drawerItems.toArray(new IDrawerItem[drawerItems.size()])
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

    /**
     * Passes the current user only when logged in, otherwise null, then records the feedback
     * screen.
     */
    private void openFeedback() {
        User user = null;
        if (authManager.isLoggedIn())
            user = userManager.getUser();

        com.alrotro.puhutv.helpers.RatingHelper.openFeedback(this, user);

        analyticsTracker.trackScreen(AnalyticsScreen.FEEDBACK);
    }

    /**
     * Vertical list with the project's layout manager; the adapter is created with false and null
     * as its other arguments.
     */
    private void setupSearchResultList() {
        CLinearLayoutManager layoutManager = new CLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchResultList.setLayoutManager(layoutManager);

        searchAdapter = new LinearContentAdapter(this, false, null);
        searchResultList.setAdapter(searchAdapter);

        // Any change in scroll state drops keyboard focus from the search field, so the keyboard
        // gets out of the way of the results.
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
     * The null check covers calls made before the views are bound. Hiding the layout also hides
     * its spinner and empty view.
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

    /**
     * Starting hides the list and the empty view and shows the spinner; finishing shows the list
     * and hides the spinner. The empty view is then set by onNext.
     */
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

    /**
     * Fades the results area in over 300 ms only when it is gone, so a later query while it is
     * already shown does not restart the fade. The transparent overlay is hidden because the
     * results cover it.
     */
    private void showSearchLayout() {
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

    /**
     * Ignored before setup or while the toolbar is hidden. Tablets swap the icon of the menu's
     * second item, showing the indicator for one or more unseen notifications. Phones set the
     * drawer badge and the navigation icon: 3 shows badge "3" with the notification menu icon,
     * while 0 passes null badge text and restores the plain menu icon.
     */
    protected void updateNotificationBadge(int unseenNotifications) {
        if (notificationItem!=null && toolbar!=null && !toolbarHidden) {
            if (DeviceUtils.isTablet(this)) {
                hasNotificationIndicator = unseenNotifications >= 1;

                if (optionsMenu != null) {
                    optionsMenu.getItem(1).setIcon(getResources().getDrawable(hasNotificationIndicator ? R.drawable.ic_notification_w_indicator : R.drawable.ic_notification));
                }
            } else {
                String badgeString = null;
                AbstractBadgeableDrawerItem drawerNotificationItem;

                if (unseenNotifications == 0) {
                    drawerNotificationItem = notificationItem;
                    toolbar.setNavigationIcon(menuIcon);
                } else {
                    drawerNotificationItem = notificationItem;
                    toolbar.setNavigationIcon(notificationMenuIcon);

                    badgeString = String.format("%d", unseenNotifications);
                }
                drawerNotificationItem.withBadge(badgeString);
                // The drawer must be told about the changed item so its row is redrawn.
                drawer.updateItem(drawerNotificationItem);
            }
        }
    }

    @Override
    public void setScreenTitle(String screenTitle) {
        // Falls back to the base class while there is no toolbar yet.
        if (toolbar != null) {
            toolbar.setTitle(screenTitle);
        } else {
            super.setScreenTitle(screenTitle);
        }
    }

    /**
     * Replaces the profile at index 0 with a new one under identifier 100, then makes it active. A
     * null user shows the login label with the default avatar. A user without a photo also gets
     * the default avatar.
     */
    protected void updateAccountHeader(User user) {
        accountHeader.removeProfile(0);

        ProfileDrawerItem profileDrawerItem;

        if (user != null) {
            profileDrawerItem = new ProfileDrawerItem()
                    .withName(user.name)
                    .withIdentifier(100);
            profileDrawerItem.withNameShown(true);
            
            String profilePhoto = user.profilePhoto;

            if (profilePhoto == null) {
                profileDrawerItem.withIcon(R.drawable.avatar);
            } else {
                profileDrawerItem.withIcon(profilePhoto);
            }
        } else {
            profileDrawerItem = new ProfileDrawerItem()
                    .withName(getString(R.string.login_button))
                    .withIcon(R.drawable.avatar)
                    .withIdentifier(100);
            profileDrawerItem.withNameShown(true);
        }

        accountHeader.addProfile(profileDrawerItem, 0);
        accountHeader.setActiveProfile(100);
    }

    protected abstract void onDrawerClosedHook();

    protected abstract void onDrawerOpenedHook();

    protected abstract void showFragment(MainFragment fragment);

    /**
     * Asks for a rating only once playback has finished.
     */
    protected void handlePlayerState(PlayerView playerView) {
        if (playerView != null && playerView.isCompleted()) {
            requestAppRating();
        }
    }

    /**
     * If the stored preferences say a rating should be asked for, it waits 2 seconds. The dialog
     * is shown only if the activity is still resumed and the configuration enables rating. The
     * Handler posts to the calling thread's looper.
     */
    protected void requestAppRating() {
        if (com.alrotro.puhutv.helpers.RatingHelper.shouldShowRating(preferences)) { // Should rate
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resumed && appConfig.isRatingEnabled()) {
                        if (authManager != null && userManager != null) {
                            User user = null;
                            if (authManager.isLoggedIn())
                                user = userManager.getUser();

                            com.alrotro.puhutv.helpers.RatingHelper.showRatingDialog(analyticsTracker, ToolbarActivity.this, user, preferences);
                        }
                    }
                }
            }, 2000);
        } else {
            Logger.debug("Already Rated");
        }
    }

    /**
     * If not logged in, it resets the drawer selection to the main page, shows it and opens the
     * auth page tagged "following". onActivityResult matches the same tag to reopen this screen
     * after sign-in.
     */
    protected void openFollowing() {
        if (!authManager.isLoggedIn()) {
            drawer.setSelection(1);
            showFragment(null);
            openAuthPage("following");
        } else {
            showFragment(new FollowingFragment());
        }
    }

    /**
     * The badge is cleared first in every case. Tablets close the drawer and start
     * NotificationActivity with request code 1003, whose answer is handled in onActivityResult;
     * phones show a fragment instead.
     */
    protected void openNotifications() {
        updateNotificationBadge(0);

        if (!authManager.isLoggedIn()) {
            drawer.setSelection(1);
            showFragment(null);
            openAuthPage("notifications");
        } else {
            if (DeviceUtils.isTablet(ToolbarActivity.this)) {
                if (drawer.isDrawerOpen()) {
                    drawer.closeDrawer();
                }
                Intent notifActivity = new Intent(ToolbarActivity.this, NotificationActivity.class);
                startActivityForResult(notifActivity, 1003);
            } else {
                showFragment(new NotificationsFragment());
            }
        }
    }

    protected void openProfile() {
        openAccount(true);
    }

    /**
     * On tablets the search box stays over the content, so it is closed before the link opens.
     */
    @Override
    public void openContentLink(MainContentLink contentLink) {
        if (DeviceUtils.isTablet(ToolbarActivity.this)) {
            onClickSearchBackground();
        }

        super.openContentLink(contentLink);
    }

    /**
     * If not logged in, it returns to the main page and then opens either the auth page tagged
     * "profile" or the plain auth screen, depending on the flag.
     */
    protected void openAccount(boolean withAuthPage) {
        if (!authManager.isLoggedIn()) {
            drawer.setSelection(1);
            showFragment(null);
            if (withAuthPage)
                openAuthPage("profile");
            else
                openAuth();
        } else {
            showFragment(new ProfileFragment());
        }
    }

    /**
     * Needs the options menu to have been created, since the search item is set there.
     */
    public void collapseSearchAction() {
        searchMenuItem.collapseActionView();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Hiding locks the drawer and hides the action bar, search and
     * notification items; showing restores them. This needs drawer to be set up first.
     */
    public void setToolbarHidden(boolean hidden) {
        toolbarHidden = hidden;

        // Hiding turns the drawer indicator off and the up button on, so the navigation button
        // becomes back, as handled by the drawer's navigation listener.
        if (hidden) {
            drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The menu items are null until the options menu exists; onCreateOptionsMenu reapplies
            // the state later.
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(false);
            }
            if (notificationMenuItem != null) {
                notificationMenuItem.setVisible(false);
            }
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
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
        // Only successful results are handled here; cancelled or failed ones go straight to the
        // base class.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // After sign-in the user is reloaded and welcomed. A "page" extra with one of the
                // three tags reopens that screen, which now finds the user logged in. Any other
                // tag does nothing.
                case AuthService.SIGN_IN_REQUEST: {
                    authManager.loadUser(this);

                    showResMessage(R.string.login_welcome_message);

                    // After login from SIGN_IN_REQUEST, the page extra reopens the screen that asked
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
                    // NotificationActivity answers RESULT_OK only with the tapped notification's
                    // content or link. An id with a type opens that content, otherwise the link is
                    // used.
                    Integer notificationId = data.getIntExtra("notifId", -1);
                    String notificationLink = data.getStringExtra("notifLink");
                    String notificationType = data.getStringExtra("notifType");

                    // For example, an id of 42 with a type opens that content, while a missing id
                    // (-1) or a null type falls back to the link. The drawer is closed either way.
                    if (notificationId != -1 && notificationType != null) {
                        drawer.closeDrawer();
                        openContentLink(new MainContentLink(notificationId, notificationType));
                    } else {
                        drawer.closeDrawer();
                        openContentLink(new MainContentLink(notificationLink));
                    }

                    break;
                }
                // Other request codes are logged and passed to the base class.
                default: {
                    Logger.debug("Unknown request:", requestCode);
                    // Requests started by fragments are answered through the base class.
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onUserLoggedOut() {
        // A logout replaces the header profile with the login entry.
        updateAccountHeader(null);
    }

    @Override
    public void onUserLoaded(User user) {
        // A loaded user replaces the header profile with that user's name and photo.
        updateAccountHeader(user);
    }
}
