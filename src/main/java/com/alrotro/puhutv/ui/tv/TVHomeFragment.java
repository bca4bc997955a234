/*
 * Builds the leanback home browse screen: rows of cards fetched from the containers service, paged
 * both down the list and along each row, with the backdrop following the focused card. refreshRows
 * starts every load, fetching a signed-in user's containers first; the response goes through
 * filterReady and setRows, which rebuild the adapter from scratch. Selecting near the end of a row
 * or of the list calls loadMoreSegment, loadMorePlaylist or loadMoreRows, each guarded by a busy
 * flag. Row positions, rowIndex and the rowItems keys must stay in step, because paging looks
 * content up by adapter position. Background changes wait on a 300 ms timer, so only the last
 * focused card's image loads.
 */
package com.alrotro.puhutv.ui.tv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.core.events.LogoutEvent;
import com.alrotro.puhutv.core.listeners.UserCallbacks.UserListener;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.manager.AuthService;
import com.alrotro.puhutv.core.manager.ContainableCache;
import com.alrotro.puhutv.data.api.ContainersService;
import com.alrotro.puhutv.data.api.ContentService;
import com.alrotro.puhutv.data.api.SegmentService;
import com.alrotro.puhutv.data.api.VideoService;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.data.model.User;
import com.alrotro.puhutv.data.model.containables.Containable;
import com.alrotro.puhutv.data.model.containables.Playlist;
import com.alrotro.puhutv.data.model.containables.Segment;
import com.alrotro.puhutv.data.model.containables.Spotlight;
import com.alrotro.puhutv.data.model.containables.SpotlightContainer;
import com.alrotro.puhutv.data.response.ContainerResponse;
import com.alrotro.puhutv.data.response.PlaylistResponse;
import com.alrotro.puhutv.data.response.SegmentResponse;
import com.alrotro.puhutv.data.response.UserContainerResponse;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;
import com.alrotro.puhutv.ui.tv.rows.LoginRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class TVHomeFragment extends BrowseFragment implements UserListener {

    private BackgroundManager backgroundManager;
    private Timer backgroundTimer;
    private String backgroundUrl;
    private final Handler handler = new Handler();
    private Drawable defaultBackground;
    private DisplayMetrics metrics;
    private BackgroundTarget backgroundTarget;
    private ArrayObjectAdapter rowsAdapter;

    private SearchResultPresenter cardPresenter;
    /**
     * Items of the latest containers response, replaced by the first page and by every further
     * page.
     */
    private List<Containable> containables;
    /**
     * One flag shared by all playlist rows, so at most one playlist page request runs at a time on
     * the whole screen; segmentLoading does the same for segment rows.
     */
    private boolean playlistLoading = false;
    private boolean segmentLoading = false;
    /**
     * Maps a row's position in rowsAdapter to what it shows: the Segment, Playlist or
     * SpotlightContainer, or the ListRow itself for a login row. Keys stay valid only while every
     * added row takes the next rowIndex and clearRows resets the map, the adapter and rowIndex
     * together.
     */
    private HashMap<Integer, Object> rowItems = new HashMap<>();
    /**
     * Guard and end marker for loading further pages of rows; hasMore is taken from each
     * containers response.
     */
    private boolean loadingMore = false;
    private boolean hasMore = true;
    /**
     * Last page of containers requested; clearRows sets it to 1, so the first loadMoreRows asks
     * for page 2.
     */
    private int page = 1;
    /**
     * Time in ms of the last refresh started from onResume; starting at 0 makes the first resume
     * refresh.
     */
    private long lastRefreshTime = 0;
    /**
     * Position the next added row will take, used both as the HeaderItem id and as the rowItems
     * key.
     */
    private int rowIndex = 0;
    /**
     * Set through setUser; its name labels the closing login row added when row paging runs out.
     */
    private User user;
    @Inject AuthService userSession;
    @Inject ContainableCache contentCache;
    @Inject Bus bus;
    @Inject ContainersService containersService;
    @Inject SegmentService segmentService;
    @Inject ContentService contentService;
    @Inject VideoService videoService;
    @Inject AnalyticsTracker tracker;
    /** The screen's requests, cancelled when it is destroyed so no answer reaches a detached fragment. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * One ListRowPresenter draws every row; each row gets its own card adapter when it is built.
     */
    private void initRowsAdapter() {
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
    }

    private void initCardPresenter() {
        cardPresenter = new SearchResultPresenter();
    }

    /**
     * Fetches the first page of home containers and rebuilds all rows from it. filterReady runs
     * before setRows, so it still reads the cache that clearRows inside setRows then empties.
     * hasMore is stored after the rows are set and decides whether the first loadMoreRows call
     * fetches anything. A failure keeps the current rows and shows a connection toast.
     */
    private void loadHomeRows() {
        subscriptions.add(RxUtils.subscribe(containersService.getContainers(0, 8, 7, 7), new Action1<ContainerResponse>() {
            @Override
            public void call(ContainerResponse containerResponse) {
                containables = containerResponse.getHomeItems(true);
                setRows(filterReady(containables));
                hasMore = containerResponse.data.hasMore;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(getActivity(), getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                Logger.error("T", "LoadRows Error", throwable);
            }
        }));
    }

    /**
     * Attaches the leanback background to the activity window and measures the display once, so
     * loadBackgroundImage can resize images to full screen; the primary colour is the fallback for
     * failed loads.
     */
    private void initBackground() {
        backgroundManager = BackgroundManager.getInstance(getActivity());
        backgroundManager.attach(getActivity().getWindow());
        backgroundTarget = new BackgroundTarget(backgroundManager, getActivity());
        defaultBackground = getResources().getDrawable(R.color.primary);
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * Starting point of every reload; for a signed-in user loadUserRows then calls loadHomeRows
     * whether its own request succeeded or not.
     */
    private void refreshRows() {
        if (userSession.isLoggedIn())
            loadUserRows();
        else
            loadHomeRows();
    }

    /**
     * Resets everything tied to row positions at once: the adapter, page back to 1, rowIndex back
     * to 0, the rowItems map and the content cache.
     */
    private void clearRows() {
        rowsAdapter.clear();
        page = 1;
        rowIndex = 0;
        rowItems.clear();
        contentCache.clear();
    }

    /**
     * Used when the login row is focused: takes the first card of the row at position 1, which
     * follows the guest login row that setRows puts at position 0, and schedules its wide photo as
     * background. An empty row or a card of any other type leaves the background as it is.
     */
    private void updateBackground() {
        ListRow firstRow = ((ListRow) rowsAdapter.get(1));
        ArrayObjectAdapter adapter = (ArrayObjectAdapter) firstRow.getAdapter();
        if (adapter.size() > 0) {
            if (adapter.get(0) instanceof Title) {
                backgroundUrl = ((Title) adapter.get(0)).getPhotoUrl("wide");
            } else if (adapter.get(0) instanceof Asset) {
                backgroundUrl = ((Asset) adapter.get(0)).content.getPhotoUrl("wide");
            } else if (adapter.get(0) instanceof Spotlight) {
                backgroundUrl = ((Spotlight) adapter.get(0)).getPhotoUrl("wide");
            } else {
                return;
            }
            scheduleBackgroundUpdate();
        }
    }

    /**
     * Search opens TVSearchActivity; clicks and focus changes go to the two inner listener
     * classes.
     */
    private void initListeners() {
        setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TVSearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        setOnItemViewClickedListener(new ItemClickedListener());
        setOnItemViewSelectedListener(new ItemSelectedListener());
    }

    /**
     * Headers start shown, and back from the rows returns to them.
     */
    private void setupUi() {
        setBadgeDrawable(getActivity().getResources().getDrawable(R.mipmap.androidtv_logo_beta));
        setTitle((CharSequence) getString(R.string.app_name));
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(getResources().getColor(R.color.primary));
        setSearchAffordanceColor(getResources().getColor(R.color.accent));
    }

    /**
     * Appends the next page of containers as rows. The flag and hasMore stop overlapping or
     * pointless calls; page is raised before the request and lowered on failure, so a retry
     * repeats it: page 2 fails, page falls back to 1, and the next call asks for 2 again.
     */
    private void loadMoreRows() {

        Logger.debug("ShowMoreRow", loadingMore, hasMore);

        if (!loadingMore && hasMore) {
            loadingMore = true;
            page++;
            subscriptions.add(RxUtils.subscribe(containersService.getContainers(page, 8, 7, 7), new Action1<ContainerResponse>() {
                @Override
                public void call(ContainerResponse moreContainerResponse) {
                    containables = moreContainerResponse.getHomeItems(false);
                    // Only segments with titles and playlists with assets become rows here; any
                    // other item, a spotlight container included, is skipped without taking a row
                    // index.
                    for (Containable item : containables) {
                        if (item instanceof Segment && ((Segment) item).titles != null) {
                            Segment segment = (Segment) item;
                            ArrayObjectAdapter titleAdapter = new ArrayObjectAdapter(cardPresenter);
                            titleAdapter.addAll(0, segment.titles);
                            HeaderItem header = new HeaderItem(rowIndex, segment.displayName);
                            rowsAdapter.add(new ListRow(header, titleAdapter));
                        } else if (item instanceof Playlist && ((Playlist) item).assets != null) {
                            Playlist playlist = (Playlist) item;
                            ArrayObjectAdapter assetAdapter = new ArrayObjectAdapter(cardPresenter);
                            assetAdapter.addAll(0, (playlist).assets);
                            HeaderItem header = new HeaderItem(rowIndex, (playlist).displayName);
                            rowsAdapter.add(new ListRow(header, assetAdapter));
                        } else {
                            continue;
                        }
                        rowItems.put(rowIndex, item);
                        rowIndex++;
                    }
                    rowsAdapter.notifyArrayItemRangeChanged(rowsAdapter.size() - 1, containables.size());
                    hasMore = moreContainerResponse.data.hasMore;
                    loadingMore = false;
                    // Once the last page has arrived for a signed-in user, a closing login row
                    // carrying the user's name goes at the end.
                    if (!hasMore && userSession.isLoggedIn()) {
                        addRow(new LoginRow(false, user.name));
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Undo the page step so the next attempt asks for this page again.
                    page--;
                    loadingMore = false;
                    Toast.makeText(getActivity(), getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                }
            }));
        }
    }

    protected void loadBackgroundImage(String url) {
        // Loads the image at full screen size, or the primary colour when it fails. It also
        // cancels the timer, so at most one load happens per scheduled update.
        Picasso.get().load(url).centerCrop().resize(metrics.widthPixels, metrics.heightPixels).error(defaultBackground).into(backgroundTarget);
        backgroundTimer.cancel();
    }

    /**
     * Debounces background changes: each call cancels the pending task and starts a new 300 ms
     * timer, so moving quickly across cards loads only the last one's image. The task reads
     * backgroundUrl when it fires, so callers set that field first.
     */
    private void scheduleBackgroundUpdate() {
        if (backgroundTimer != null)
            backgroundTimer.cancel();
        backgroundTimer = new Timer();
        backgroundTimer.schedule(new BackgroundUpdateTask(), 300);
    }

    /**
     * Fetches the next page of a playlist row and appends its assets to that row's adapter;
     * rowIndex is the row's adapter position and its rowItems key. The first page came with the
     * containers, so currentPage 0 jumps to 2, then 3 and so on; on failure it drops back, e.g. 3
     * to 2, so the next attempt asks for 3 again.
     */
    private void loadMorePlaylist(final ArrayObjectAdapter adapter, final int rowIndex) {
        final Playlist playlist = (Playlist) rowItems.get(rowIndex);
        if (!playlistLoading && playlist.hasMore) {
            playlist.currentPage = playlist.currentPage == 0 ? 2 : playlist.currentPage + 1;
            playlistLoading = true;
            subscriptions.add(RxUtils.subscribe(segmentService.getPlaylist(playlist.id, playlist.currentPage, 7), new Action1<PlaylistResponse>() {
                @Override
                public void call(PlaylistResponse playlistResponse) {
                    // New assets go after the existing cards, the playlist keeps the response's
                    // hasMore, and the flag is cleared for the next request.
                    adapter.addAll(adapter.size(), playlistResponse.data.assets);
                    playlist.hasMore = playlistResponse.data.hasMore;
                    playlistLoading = false;
                    adapter.notifyArrayItemRangeChanged(adapter.size() - 1, playlistResponse.data.assets.size());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.error("T", "Playlist Response error", throwable);
                    playlist.currentPage--;
                    playlistLoading = false;
                    Toast.makeText(getActivity(), getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                }
            }));
        }
    }

    /**
     * Playback is handed to PlayerLauncher with the content and video services and the sign-in
     * state.
     */
    private void openAsset(Asset asset) {
        PlayerLauncher.launchAsset(getActivity(), contentService, videoService, asset.id, userSession.isLoggedIn());
    }

    /**
     * A title opens by id with its wide photo and the clicked card's view.
     */
    private void openTitle(Title title, View imageView) {
        PlayerLauncher.launchTitle(getActivity(), title.id, title.getPhotoUrl("wide"), imageView);
    }

    /**
     * Appends a login row as a one-card row; it takes a rowIndex like any content row and stores
     * the ListRow in rowItems, keeping positions and keys in step.
     */
    private void addRow(final LoginRow loginRow) {
        HeaderItem header = new HeaderItem(rowIndex, loginRow.getTitle(getActivity()));
        ArrayObjectAdapter loginRowAdapter = new ArrayObjectAdapter(cardPresenter);
        loginRowAdapter.add(loginRow);
        ListRow loginListRow = new ListRow(header, loginRowAdapter);
        rowsAdapter.add(loginListRow);
        rowItems.put(rowIndex, loginListRow);
        rowIndex++;
    }

    /**
     * Rebuilds the whole row list: after clearRows a guest gets the login row at position 0, then
     * each spotlight container, segment or playlist that carries items becomes a row. Items
     * without content or of another type take no row index, so positions have no gaps. Setting the
     * adapter last shows the finished list.
     */
    private void setRows(List<Containable> items) {

        clearRows();

        if (!userSession.isLoggedIn()) {
            addRow(new LoginRow(true));
        }

        for (Containable item : items) {
            if (item instanceof SpotlightContainer && ((SpotlightContainer) item).items != null) {
                SpotlightContainer spotLightContainer = ((SpotlightContainer) item);
                ArrayObjectAdapter complexAdapter = new ArrayObjectAdapter(cardPresenter);
                complexAdapter.addAll(0, spotLightContainer.items);
                HeaderItem header = new HeaderItem(rowIndex, getString(R.string.spotlight));
                rowsAdapter.add(new ListRow(header, complexAdapter));
            } else if (item instanceof Segment && ((Segment) item).titles != null) {
                Segment segment = (Segment) item;
                ArrayObjectAdapter titleAdapter = new ArrayObjectAdapter(cardPresenter);
                titleAdapter.addAll(0, segment.titles);
                HeaderItem header = new HeaderItem(rowIndex, segment.displayName);
                rowsAdapter.add(new ListRow(header, titleAdapter));
            } else if (item instanceof Playlist && ((Playlist) item).assets != null) {
                Playlist playlist = (Playlist) item;
                ArrayObjectAdapter assetAdapter = new ArrayObjectAdapter(cardPresenter);
                assetAdapter.addAll(0, (playlist).assets);
                HeaderItem header = new HeaderItem(rowIndex, (playlist).displayName);
                rowsAdapter.add(new ListRow(header, assetAdapter));
            } else {
                continue;
            }
            rowItems.put(rowIndex, item);
            rowIndex++;
        }
        setAdapter(rowsAdapter);
    }

    /**
     * Keeps the items whose content is present. An unready Segment or Playlist is swapped for its
     * cached copy, whose titles or assets are also copied onto the response's object; with no
     * cached copy it is dropped. Other types pass unchanged. Example: three items, one of them an
     * unready segment with no cache entry, give a list of two.
     */
    private List<Containable> filterReady(List<Containable> items) {
        List<Containable> filtered = new ArrayList<>();
        for (Containable item : items) {
            if (item instanceof Segment) {
                Segment segment = (Segment) item;
                if (!segment.isReady()) {
                    item = contentCache.getSegment(segment.id);
                    if (item != null)
                        segment.titles = ((Segment) item).titles;
                    else
                        continue;
                }
            } else if (item instanceof Playlist) {
                Playlist playlist = (Playlist) item;
                if (!playlist.isReady()) {
                    item = contentCache.getPlaylist(playlist.id);
                    if (item != null)
                        playlist.assets = ((Playlist) item).assets;
                    else
                        continue;
                }
            }
            filtered.add(item);
        }

        Logger.debug("Filtered:", filtered.size());

        return filtered;
    }

    /**
     * Same paging as loadMorePlaylist, for a segment row's titles, with its own busy flag and a
     * connection toast on failure.
     */
    private void loadMoreSegment(final ArrayObjectAdapter adapter, final int rowIndex) {
        final Segment segment = (Segment) rowItems.get(rowIndex);
        if (!segmentLoading && segment.hasMore) {
            segment.currentPage = segment.currentPage == 0 ? 2 : segment.currentPage + 1;
            segmentLoading = true;
            subscriptions.add(RxUtils.subscribe(segmentService.getSegment(segment.id, segment.currentPage, 7), new Action1<SegmentResponse>() {
                @Override
                public void call(SegmentResponse segmentResponse) {
                    adapter.addAll(adapter.size(), segmentResponse.data.titles);
                    segment.hasMore = segmentResponse.data.hasMore;
                    segmentLoading = false;
                    adapter.notifyArrayItemRangeChanged(adapter.size() - 1, segmentResponse.data.titles.size());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    segment.currentPage--;
                    segmentLoading = false;
                    Toast.makeText(getActivity(), getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                }
            }));
        }
    }

    /**
     * Stores the signed-in user's containers in the cache, then loads the home rows; on failure
     * the home rows still load, only without them.
     */
    private void loadUserRows() {
        subscriptions.add(RxUtils.subscribe(containersService.getUserContainers(7, 7), new Action1<UserContainerResponse>() {
            @Override
            public void call(UserContainerResponse userContainerResponse) {
                contentCache.setUserContainers(userContainerResponse.data);
                loadHomeRows();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loadHomeRows();
                Logger.error("T", "User Segments error", throwable);
            }
        }));
    }

    /**
     * Starts sign-in for a result; onActivityResult reloads the rows when it comes back with
     * RESULT_OK and this request code.
     */
    private void openLogin() {
        Intent intent = new Intent(getActivity(), TVAuthActivity.class);
        startActivityForResult(intent, AuthService.SIGN_IN_REQUEST);
    }

    @Override
    public void setUser(User u) {
        this.user = u;
    }

    @Override
    public void onHomeReset() {
        refreshRows();
    }

    /**
     * Opens what a card stands for. A spotlight opens its asset when it has one, otherwise its
     * title; a login row either starts the sign-in screen or hands sign-in to the auth service, as
     * opensLogin decides.
     */
    private final class ItemClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof Title) {
                openTitle(((Title) item), itemViewHolder.view);
            } else if (item instanceof Asset) {
                openAsset((Asset) item);
            } else if (item instanceof Spotlight) {
                Spotlight spotlight = (Spotlight) item;
                if (spotlight.asset != null) {
                    openAsset((spotlight).asset);
                } else if (spotlight.title != null) {
                    openTitle((spotlight).title, itemViewHolder.view);
                }
            } else if (item instanceof LoginRow) {
                LoginRow loginRow = (LoginRow) item;
                if (loginRow.opensLogin())
                    openLogin();
                else
                    userSession.login(getActivity());
            }
        }
    }

    /**
     * Follows focus: updates the background and triggers paging near the end of a row or of the
     * row list.
     */
    private final class ItemSelectedListener implements OnItemViewSelectedListener {

        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // The row's position in rowsAdapter doubles as its rowItems key for the paging calls
            // below.
            int rowPos = rowsAdapter.indexOf(rowViewHolder.getRow());
            ListRow rowInstance = ((ListRow) rowsAdapter.get(rowPos));
            ArrayObjectAdapter rowAdapter = (ArrayObjectAdapter) rowInstance.getAdapter();
            int pos = rowAdapter.indexOf(item);
            if (item instanceof Title) {
                backgroundUrl = ((Title) item).getPhotoUrl("wide");
                scheduleBackgroundUpdate();
                // Reaching the second-to-last card pages the row, e.g. index 5 in a row of 7
                // cards; title cards are paged as a segment row.
                if (pos == rowAdapter.size() - 2)
                    loadMoreSegment(rowAdapter, rowPos);
            } else if (item instanceof Asset && ((Asset) item).content != null) {
                backgroundUrl = (((Asset) item).content.getPhotoUrl("wide"));
                scheduleBackgroundUpdate();
                // Asset cards page as a playlist row, at the same second-to-last card.
                if (pos == rowAdapter.size() - 2)
                    loadMorePlaylist(rowAdapter, rowPos);
            } else if (item instanceof Spotlight) {
                backgroundUrl = ((Spotlight) item).getPhotoUrl("wide");
                scheduleBackgroundUpdate();
            } else if (item instanceof LoginRow && rowsAdapter.size() > 1) {
                updateBackground();
            }
            // Focus in the third row from the end loads more rows, e.g. any card in row 9 when
            // there are 12 rows; this runs for every card type.
            if (rowPos == rowsAdapter.size() - 3) {
                loadMoreRows();
            }
        }
    }

    /**
     * Injection comes first, since bus and the services are injected fields used from here on. No
     * rows load here; onResume finds the adapter empty and calls refreshRows.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i("MainFragment", "onCreate");
        super.onActivityCreated(savedInstanceState);
        ((CApp) getActivity().getApplication()).getAppComponent().inject(this);
        bus.register(this);
        initRowsAdapter();
        initCardPresenter();
        initBackground();
        setupUi();
        initListeners();
        tracker.trackScreen(AnalyticsScreen.HOMEPAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful sign-in started by openLogin reloads the rows, now for the signed-in
        // user; other results go to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == AuthService.SIGN_IN_REQUEST) {
            Logger.debug("Login success result on home fragment", userSession.isLoggedIn());
            refreshRows();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
        bus.unregister(this);
        // The timer exists only once a background was scheduled; cancelling it stops a pending
        // background load after destruction.
        if (backgroundTimer != null) {
            Log.d("MainFragment", "onDestroy: " + backgroundTimer.toString());
            backgroundTimer.cancel();
        }
    }

    @com.squareup.otto.Subscribe public void onLogout(LogoutEvent logoutEvent) {
        // Logging out is handed to the application on the bus event; the rows become a guest's.
        CApp.get(getActivity()).logout();
        onHomeReset();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the last focused card's background when the screen comes back.
        if (backgroundUrl != null) {
            loadBackgroundImage(backgroundUrl);
        }

        long curTime = System.currentTimeMillis();

        // Rows reload when there are none yet or the last refresh is older than 15 minutes (15 ×
        // 60 × 1000 = 900000 ms).
        if (rowsAdapter != null && (rowsAdapter.size() == 0 || curTime - lastRefreshTime > 15 * 60 * 1000)) {
            lastRefreshTime = curTime;
            refreshRows();
        }

        // Only a signed-in user registers for user callbacks, which supply the name for the
        // closing login row.
        if (userSession.isLoggedIn())
            userSession.addUserListener(this);
    }

    /**
     * Runs on the Timer's own thread, so it posts the load to handler, bound to the thread that
     * created the fragment, since background and view updates must not run on the timer thread.
     */
    private class BackgroundUpdateTask extends TimerTask {

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (backgroundUrl != null) {
                        loadBackgroundImage(backgroundUrl);
                    }
                }
            });
        }
    }
}
