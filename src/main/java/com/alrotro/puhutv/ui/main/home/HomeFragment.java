/*
 * Runs the home feed screen. It loads the first page of containers into a HomeAdapter shown by the
 * list, merges in user containers for logged-in users, and fetches further pages on demand through
 * loadNextPage. onRefresh is the single reload path, used by pull-to-refresh, resume, the
 * connection-error retry and login or logout events from the bus; it resets paging before starting
 * both loads. Items that arrive incomplete are filled from ContainableCache whenever the adapter
 * is refilled. The view also shows a privacy notice with a tappable link, kept hidden once its
 * close button has stored a preference flag.
 */
package com.alrotro.puhutv.ui.main.home;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.core.events.LoginEvent;
import com.alrotro.puhutv.core.events.LogoutEvent;
import com.alrotro.puhutv.core.events.ToolbarClickEvent;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.manager.ConfigStore;
import com.alrotro.puhutv.core.manager.ContainableCache;
import com.alrotro.puhutv.core.manager.FeatureFlags;
import com.alrotro.puhutv.core.manager.SessionManager;
import com.alrotro.puhutv.data.api.ConfigService;
import com.alrotro.puhutv.data.api.ContainersService;
import com.alrotro.puhutv.data.model.containables.Containable;
import com.alrotro.puhutv.data.model.containables.Playlist;
import com.alrotro.puhutv.data.model.containables.RetryData;
import com.alrotro.puhutv.data.model.containables.Segment;
import com.alrotro.puhutv.data.response.ContainerResponse;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;
import com.alrotro.puhutv.ui.components.ContentPageListener;
import com.alrotro.puhutv.ui.main.MainFragment;
import com.alrotro.puhutv.ui.main.home.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class HomeFragment extends MainFragment implements SwipeRefreshLayout.OnRefreshListener, ContentPageListener {

    @Inject
    ConfigService configService;
    @Inject
    ConfigStore configStore;
    @Inject
    ContainersService containersService;
    @Inject
    SessionManager sessionManager;
    @Inject
    ContainableCache containableCache;
    @Inject
    com.squareup.otto.Bus eventBus;
    @Inject
    AnalyticsTracker analytics;
    @Inject
    FeatureFlags featureFlags;

    private HomeAdapter adapter;
    /**
     * Raw feed items in load order, including unresolved ones. The adapter gets a resolved copy,
     * so a later cache update is applied by resolving this list again.
     */
    private List<Containable> containables = new ArrayList<>();
    /**
     * Guards loadNextPage against overlapping requests. After a failed page it stays true until
     * the retry row is tapped.
     */
    private boolean loadingMore = false;
    /**
     * Last page requested. loadNextPage increments it before sending the request, and resetPaging
     * puts it back to 1.
     */
    private int page = 1;
    private boolean hasMorePages = false;
    /**
     * Generation counter bumped by resetPaging. A page response whose captured id no longer
     * matches belongs to an earlier feed and is dropped.
     */
    private int pageRequestId = 0;

    /**
     * Scroll position of the list, saved in onPause and reapplied in onResume.
     */
    private Parcelable listState;

    @BindView(R.id.mainContentList)
    ListView mainContentList;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.textView)
    TextView violateTextView;

    @BindView(R.id.violateView)
    ConstraintLayout violateView;

    @BindView(R.id.closeImageButton)
    ImageButton closeImageButton;

    SharedPreferences preferences;

    SharedPreferences.Editor preferencesEditor;

    private void loadConfig() {
        // Fetches the app config and stores it in ConfigStore; errors are only logged.
        RxUtils.subscribe(this.configService.getConfig(),
                configResponse -> configStore.setConfig(configResponse.config),
                throwable -> Logger.error("T", "Config Response Error", throwable)
        );
    }

    private void loadContainers() {
        // First page: the response replaces the whole item list and the adapter contents instead
        // of appending to them.
        RxUtils.subscribe(this.containersService.getContainers(this.page, 5, 7, 7),
                containerResponse -> {
                    // The response is ignored when no adapter exists yet; setupAdapter in onResume
                    // is what creates it.
                    if (this.adapter != null) {
                        this.containables = containerResponse.getHomeItems(true);
                        this.adapter.setItems(this.resolveContainables(this.containables));
                        this.hasMorePages = containerResponse.data.hasMore;
                        if (this.swipeRefreshLayout != null) {
                            this.swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },
                throwable -> {
                    Logger.error("T", "Home Response error", throwable);
                    if (this.swipeRefreshLayout != null) {
                        this.swipeRefreshLayout.setRefreshing(false);
                    }
                    // On failure, the error view offers a retry that shows the refresh spinner and
                    // reruns the full onRefresh.
                    this.showConnectionError(retryView -> {
                        if (this.swipeRefreshLayout != null) {
                            this.swipeRefreshLayout.setRefreshing(true);
                        }
                        this.onRefresh();
                    });
                }
        );
    }

    private void loadUserContainers() {
        // For a logged-in user, the user containers are stored in the cache and refreshAdapter
        // then resolves the current items again against the updated cache. Otherwise the cache is
        // cleared.
        if (this.sessionManager.isLoggedIn()) {
            RxUtils.subscribe(this.containersService.getUserContainers(7, 7),
                    response -> {
                        this.containableCache.setUserContainers(response.data);
                        this.refreshAdapter();
                    },
                    throwable -> Logger.error("T", "User Segments error", throwable)
            );
        } else if (this.containableCache != null) {
            this.containableCache.clear();
        }
    }

    /**
     * Some of the containables might be incomplete; resolve them from the cache on the fly.
     *
     * @param containables List of containables retrieved from application state
     * @return List of containables with all entities resolved
     */
    private List<Containable> resolveContainables(List<Containable> containables) {
        List<Containable> resolvedContainables = new ArrayList<>();
        for (Containable c : containables) {
            if (c instanceof Segment) {
                Segment segment = (Segment) c;
                // An item that is not ready is replaced by the cached entry with the same id. If
                // the cache has none, the item is left out, so the returned list can be shorter
                // than the input.
                if (segment.isReady() == false) {
                    segment = this.containableCache.getSegment(segment.id);
                    if (segment == null) {
                        continue;
                    }
                }
                ((Segment) c).titles = segment.titles;
                c = (Containable) segment;
            } else if (c instanceof Playlist) {
                Playlist playlist = (Playlist) c;
                if (playlist.isReady() == false) {
                    playlist = this.containableCache.getPlaylist(playlist.id);
                    if (playlist == null) {
                        continue;
                    }
                }
                ((Playlist) c).assets = playlist.assets;
                c = (Containable) playlist;
            }
            resolvedContainables.add(c);
        }
        return resolvedContainables;
    }

    private void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.setItems(this.resolveContainables(this.containables));
        }
    }

    private void resetPaging() {
        // Runs at the start of every refresh. Bumping pageRequestId makes the callbacks of any
        // page load still in flight ignore their result.
        this.page = 1;
        this.hasMorePages = false;
        this.loadingMore = false;
        this.pageRequestId++;
    }

    /**
     * Creates the adapter only once per fragment instance, but reattaches it and the refresh
     * listener on every call because the view may be new. The return value tells onResume whether
     * the adapter was just created.
     */
    private boolean setupAdapter() {
        boolean initAdapter = false;
        if (this.adapter == null) {
            initAdapter = true;
            this.adapter = new HomeAdapter(this.getActivity(), this);
        }
        this.mainContentList.setAdapter(this.adapter);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        return initAdapter;
    }

    @Override
    public int getLayoutId() {
        return 1;
    }

    @Override
    public String getPageTitle(AppCompatActivity activity) {
        return activity.getString(R.string.mainpage);
    }

    @Override
    public String getScreenName() {
        return "home";
    }

    /**
     * Enables or disables the pull-to-refresh gesture unless a refresh is in progress.
     *
     * @param enabled Enable or disable swipe
     */
    public void setSwipeEnabled(boolean enabled) {
        // While a refresh is running, the enabled state is left unchanged.
        if (this.swipeRefreshLayout == null || this.swipeRefreshLayout.isRefreshing()) {
            return;
        }
        this.swipeRefreshLayout.setEnabled(enabled);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.adapter != null) {
            // Rebinds the list rows after a configuration change without reloading any data.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize injector
        ((CApp) getActivity().getApplication()).getAppComponent().inject(this);
        // Registers for login, logout and toolbar events until onDestroy, so the feed also hears
        // a sign-in or sign-out made while another page covers it (and its view is gone).
        this.eventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        // Config loading and screen tracking happen each time the view is created, not only once
        // per fragment.
        this.loadConfig();

        this.analytics.trackScreen(AnalyticsScreen.HOMEPAGE);

        String privacyNotice = "puhutv hizmetlerini sizlere daha iyi sunabilmek amacıyla (çerezler) ve kişisel verilerinizle ilgili Gizlilik Politikası'nı, web sitemizi kullanmaya devam ederek kabul etmiş olursunuz.";

        SpannableStringBuilder noticeText = new SpannableStringBuilder(privacyNotice);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                openWebPage("gizlilik-politikasi");
                analytics.trackScreen(AnalyticsScreen.PRIVACY_POLICY);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(HomeFragment.this.getActivity().getApplicationContext().getResources().getColor(R.color.white)); // specific color for this link
                ds.setUnderlineText(true);
            }
        };

        // The span covers index 100 inclusive to 119 exclusive. These are fixed offsets into the
        // notice text, so changing the text means moving them.
        noticeText.setSpan(clickableSpan, 100, 119, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        violateTextView.setText(noticeText);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        violateTextView.setMovementMethod(LinkMovementMethod.getInstance());

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        preferencesEditor = preferences.edit();

        // Once the close button has stored true under isViolateShow, the notice starts hidden on
        // every later view creation. INVISIBLE still keeps its space in the layout.
        Boolean check = preferences.getBoolean("isViolateShow", false);
        if (check) {

            violateView.setVisibility(View.INVISIBLE);
        }

        closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                preferencesEditor.putBoolean("isViolateShow", true);
                // commit writes synchronously, so the flag is stored before the notice is hidden.
                preferencesEditor.commit();

                violateView.setVisibility(View.INVISIBLE);
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // An unregister failure is logged and swallowed, so onDestroy always completes.
        try {
            this.eventBus.unregister(this);
        } catch (Exception exc) {
            Logger.error("T", "Bus unregister error HomeFragment", exc);
        }
    }

    // Event bus events

    @com.squareup.otto.Subscribe
    public void onLogin(LoginEvent event) {
        // A session change reloads both the user containers and the feed through the same path as
        // pull-to-refresh.
        this.onRefresh();
    }

    @com.squareup.otto.Subscribe
    public void onLogout(LogoutEvent event) {
        this.onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mainContentList != null) {
            // Captured before the fragment leaves the screen, so onResume can restore the scroll
            // position.
            this.listState = this.mainContentList.onSaveInstanceState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload when the adapter was just created, is empty, or the user is logged in.
        if (!this.setupAdapter()) {
            // && binds tighter than ||, so a logged-in user triggers a refresh on every resume
            // even when the adapter already has items.
            if (this.adapter != null && this.adapter.isEmpty() || this.sessionManager.isLoggedIn()) {
                this.onRefresh();
            }
        } else {
            this.onRefresh();
        }
        // The position is restored after setupAdapter has attached the adapter, so it applies to
        // the list contents.
        if (this.mainContentList != null && this.listState != null) {
            this.mainContentList.onRestoreInstanceState(this.listState);
        }
    }

    @com.squareup.otto.Subscribe
    public void onToolbarClick(ToolbarClickEvent event) {
        if (this.mainContentList != null) {
            // A toolbar tap scrolls the feed back to its first row.
            this.mainContentList.smoothScrollToPosition(0);
        }
    }

    @Override
    public boolean isPaged() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Paging is reset first, so in-flight page loads are discarded before the first page is
        // requested again.
        this.resetPaging();
        this.loadUserContainers();
        this.loadContainers();
    }

    @Override
    public void loadNextPage() {
        // Returns early while a page load is pending or after the server reported no more pages.
        // hasMorePages stays false until a first-page response sets it.
        if (this.loadingMore == true || this.hasMorePages == false) {
            return;
        }
        this.loadingMore = true;
        // Example: after the first page, page is 1, so this requests page 2 and leaves page at 2.
        int nextPage = ++this.page;
        // This is the generation at request time. Both callbacks compare it with the current
        // pageRequestId.
        final int requestId = this.pageRequestId;
        RxUtils.subscribe(this.containersService.getContainers(nextPage, 5, 7, 7),
                (Action1<ContainerResponse>) containerResponse -> {
                    if (this.adapter != null && requestId == this.pageRequestId) {
                        // The loading row is removed before appending. Raw items go into
                        // containables so that later refreshAdapter calls include them, and the
                        // adapter receives only their resolved form.
                        this.adapter.removeLoadingItem();
                        List<Containable> newItems = containerResponse.getHomeItems(false);
                        this.containables.addAll(newItems);
                        this.adapter.addItems(this.resolveContainables(newItems));
                        this.hasMorePages = containerResponse.data.hasMore;
                        this.loadingMore = false;
                    }
                },
                (Action1<Throwable>) throwable -> {
                    // On failure loadingMore stays true, which blocks further page loads until the
                    // retry row is tapped.
                    if (this.adapter != null && requestId == this.pageRequestId) {
                        this.adapter.removeLoadingItem();
                        Logger.error("T", "Home Response error", throwable);
                        this.adapter.addRetryItem(new RetryData.RetryCallback() {
                            @Override
                            public void onClickRetry() {
                                HomeFragment.this.adapter.removeRetryItem();
                                HomeFragment.this.adapter.addLoadingItem();
                                // The retry undoes the increment. With page 2 failed, page drops
                                // to 1 and loadNextPage raises it back to 2, so the same page is
                                // requested. loadingMore is cleared first so that the guard lets
                                // the call through.
                                HomeFragment.this.page--;
                                HomeFragment.this.loadingMore = false;
                                HomeFragment.this.loadNextPage();
                            }
                        });
                    }
                }
        );
    }
}
