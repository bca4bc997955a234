/*
 * Shows the titles of one category, identified by a slug, with swipe to refresh: a 5-column grid
 * on tablets and a vertical list otherwise. The first page of 40 replaces the list and names the
 * screen from the returned group and genre. loadNextPage, exposed to the adapter through
 * ContentPageListener, appends further pages. A trailing placeholder item signals that more exist,
 * and a failed page leaves a retry item instead. pageRequestId ties each next-page response to the
 * first-page load it followed, so responses from before a refresh are dropped.
 */
package com.alrotro.puhutv.ui.main.category;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.events.ToolbarClickEvent;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.data.api.CategoryService;
import com.alrotro.puhutv.data.model.Genre;
import com.alrotro.puhutv.data.model.Group;
import com.alrotro.puhutv.data.model.SearchResultItem;
import com.alrotro.puhutv.data.model.containables.RetryData;
import com.alrotro.puhutv.data.response.CategoryResponse;
import com.alrotro.puhutv.ui.components.CLinearLayoutManager;
import com.alrotro.puhutv.ui.components.ContentAdapter;
import com.alrotro.puhutv.ui.components.ContentPageListener;
import com.alrotro.puhutv.ui.main.MainFragment;
import com.alrotro.puhutv.ui.shared.GridContentAdapter;
import com.alrotro.puhutv.ui.shared.LinearContentAdapter;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit.RetrofitError;

import rx.functions.Action1;

public class CategoryFragment extends MainFragment implements SwipeRefreshLayout.OnRefreshListener, ContentPageListener {

    @Inject CategoryService categoryService;
    @Inject Bus bus;
    @Inject AnalyticsTracker analytics;

    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.mainContentRecyclerView) RecyclerView mainContentRecyclerView;

    /**
     * The list is handed to the adapter in setupRecyclerView and afterwards only changed in place,
     * each time followed by notifyDataSetChanged.
     */
    private List<SearchResultItem> titles = new ArrayList<>();
    private ContentAdapter adapter;
    private String slug;
    /**
     * page is the 1-based number of the last requested page; it is raised before a next-page
     * request and lowered again if that request fails.
     */
    private int page;
    /**
     * loadingMore is true while a next-page request or its retry item is outstanding, and it
     * blocks further next-page requests.
     */
    private boolean loadingMore = false;
    /**
     * pageRequestId is incremented by every first-page load; next-page callbacks compare it with
     * their captured copy and ignore their result once a refresh has begun.
     */
    private int pageRequestId = 0;
    /**
     * hasMore comes from the last successful response and is false until the first page arrives,
     * so no next page is requested before then.
     */
    private boolean hasMore = false;
    /**
     * title is set by trackCategoryView; getPageTitle returns an empty string until then.
     */
    private String title;


    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public String getScreenName() {
        return "category";
    }

    @Override
    public String getPageTitle(AppCompatActivity activity) {
        return title != null ? title : "";
    }

    @Override
    public boolean isPaged() {
        return true;
    }

    @Subscribe
    public void onClickToolbar(ToolbarClickEvent e) {
        if (mainContentRecyclerView != null) {
            mainContentRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The adapter is null until setupRecyclerView runs; otherwise every item is redrawn after
        // the configuration change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.bind(this, rootView);

        // newInstance sets slug directly, but when the system recreates the fragment only the
        // arguments bundle survives, so slug is read back from there.
        if (slug == null && getArguments() != null) {
            slug = getArguments().getString("slug");
        }

        final CApp app = (CApp) getActivity().getApplication();
        // Injection must precede the bus registration and the service call in loadFirstPage.
        app.getComponent().inject(this);

        bus.register(this);

        // The adapter must exist before loadFirstPage, because its success path skips binding when
        // the adapter is null.
        setupRecyclerView();
        loadFirstPage();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bus.unregister(this);
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Resetting to page 1 and bumping pageRequestId makes any next-page callback still in
        // flight discard its result.
        page = 1;
        pageRequestId++;

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }

        // Requests 40 titles of this slug for page 1.
        RxUtils.subscribe(categoryService.getCategoryBySlug(slug, 40, page), new Action1<CategoryResponse>() {
            @Override
            public void call(CategoryResponse categoryResponse) {
                hasMore = categoryResponse.data.hasMore;
                // A next-page request dropped as stale never clears loadingMore, so the flag is
                // reset here to allow paging again.
                loadingMore = false;

                // If the view was torn down before the response, both binding and stopping the
                // spinner are skipped.
                if (adapter != null && swipeRefreshLayout != null) {
                    if (hasMore) {
                        // Example: 40 titles with hasMore true give 41 items, the last one a
                        // loading placeholder.
                        categoryResponse.data.titles.add(new SearchResultItem(true));
                    }

                    setTitles(categoryResponse.data.titles);

                    swipeRefreshLayout.setRefreshing(false);
                    // Only a successful first page sets the screen title and tracks analytics;
                    // later pages do neither.
                    trackCategoryView(categoryResponse.data.group, categoryResponse.data.genre, categoryResponse.data.metaTitle, categoryResponse.data.slugPath);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.error("T", "Category Response error", throwable);

                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // A Retrofit error with HTTP status 404 leaves the screen through onBackPressed
                // instead of offering a retry; any other error, or one without a response, reaches
                // the retry below.
                if (throwable != null
                    && throwable instanceof RetrofitError) {
                    final RetrofitError retrofitError = ((RetrofitError) throwable);
                    if (retrofitError.getResponse() != null
                        && retrofitError.getResponse().getStatus() == 404) {
                        activity.onBackPressed();
                        return;
                    }
                }

                // Retry reloads from page 1, not from the page that failed.
                showConnectionError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFirstPage();
                    }
                });
            }
        });
    }

    @Override
    public void loadNextPage() {
        // A request starts only when none is pending and the last response reported more titles.
        if (!loadingMore && hasMore) {
            loadingMore = true;

            page++;
            // Captures the current load generation; if a refresh happens in between, the callbacks
            // below return early.
            final int requestId = pageRequestId;

            RxUtils.subscribe(categoryService.getCategoryBySlug(slug, 40, page), new Action1<CategoryResponse>() {
                @Override
                public void call(CategoryResponse categoryResponse) {
                    // A stale page from before a refresh is dropped, and loadingMore is left for
                    // loadFirstPage to reset.
                    if (requestId != pageRequestId) return;
                    loadingMore = false;
                    hasMore = categoryResponse.data.hasMore;

                    // Removes the placeholder appended with the previous page before the new
                    // titles are added.
                    removeLoadingItem();

                    if (adapter != null) {
                        if (hasMore) {
                            categoryResponse.data.titles.add(new SearchResultItem(true));
                        }

                        // Example: 41 items after page 1 lose the placeholder to give 40; with 40
                        // new titles and another placeholder the list holds 81.
                        titles.addAll(categoryResponse.data.titles);
                        adapter.notifyDataSetChanged();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (requestId != pageRequestId) return;
                    // page is logged before it is decremented, so the message shows the page
                    // number that failed.
                    Logger.error("T", "Category Response Page error: " + page, throwable);
                    //reset page variable because it has been exceeded
                    page--;
                    // The placeholder is removed so the retry item can take its place at the end.
                    removeLoadingItem();

                    // loadingMore stays true here, so scrolling cannot start another request until
                    // the user taps retry.
                    titles.add(new SearchResultItem(new RetryData(new RetryData.RetryCallback() {
                        @Override
                        public void onClickRetry() {
                            // Clears the flag and calls removeLoadingItem, which drops the last
                            // item only if it has no data. A new placeholder is added when more
                            // exist, and the same page is requested again, since page was already
                            // rolled back.
                            loadingMore = false;
                            removeLoadingItem();
                            if (hasMore) {
                                titles.add(new SearchResultItem(true));
                            }
                            if (adapter != null)
                                adapter.notifyDataSetChanged();

                            loadNextPage();
                        }
                    })));
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void setTitles(List<SearchResultItem> ts) {
        // titles is assigned at construction and never reassigned; the adapter check skips updates
        // before setupRecyclerView has run.
        if (titles != null && adapter != null) {
            this.titles.clear();
            this.titles.addAll(ts);
            adapter.notifyDataSetChanged();
        }
    }

    public static CategoryFragment newInstance(String slug) {
        CategoryFragment f = new CategoryFragment();
        f.slug = slug;
        Bundle args = new Bundle();
        args.putString("slug", slug);
        f.setArguments(args);
        return f;
    }

    /**
     * Builds the title from group and genre. With both, for example group G and genre N, the title
     * is "G - N" and the id joins both ids with a hyphen. With only a group, its display name and
     * id are used. With neither, the title is empty and the id null.
     */
    private void trackCategoryView(Group group, Genre genre, String metaTitle, String slugPath) {
        AnalyticsScreen screen = AnalyticsScreen.CATEGORY;

        String name = "";
        String id = null;
        if (genre != null && group != null) {
            name = String.format(Locale.US, "%s - %s", group.displayName, genre.name);
            // setName changes the CATEGORY constant itself; when group is null no name is set and
            // the previous one is kept.
            screen.setName(String.format(Locale.US, "Kategoriler-%s-%s", group.displayName, genre.name));
            id = String.format(Locale.US, "%s-%s", group.id, genre.id);

        } else if (group != null) {
            name = group.displayName;
            screen.setName(String.format(Locale.US, "Kategoriler-%s", name));
            id = group.id;
        }

        title = name;
        activity.setScreenTitle(title);
        analytics.trackScreen(screen);
        analytics.trackCategory(title, id, group != null ? group.displayName : null, genre != null ? genre.name : null, metaTitle, slugPath);
    }

    private void removeLoadingItem() {
        // Only a trailing item without data is removed; an empty list, or a title with data at the
        // end, is left unchanged.
        if (titles != null && !titles.isEmpty() && !titles.get(titles.size() - 1).hasData()) {
            titles.remove(titles.size() - 1);
        }
    }

    private void setupRecyclerView() {
        final FragmentActivity context = getActivity();
        LinearLayoutManager mLayoutManager;

        // On tablets, items of view type 1 span all 5 columns, and type 0 and any other type take
        // a single cell.
        if (DeviceUtils.isTablet(activity)) {
            //create tablet layout
            final GridLayoutManager m = new GridLayoutManager(activity, 5);
            m.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // adapter is assigned a few lines below, before the layout manager is attached
                    // and can ask for span sizes.
                    int aType = adapter.getItemViewType(position);
                    switch (aType) {
                        case 0:
                            return 1;
                        case 1:
                            return 5;
                        default:
                            return 1;
                    }
                }
            });
            mLayoutManager = m;
            adapter = new GridContentAdapter(context, true, this, titles);
        } else {
            mLayoutManager = new CLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            adapter = new LinearContentAdapter(context, true, this, titles);
        }

        mainContentRecyclerView.setLayoutManager(mLayoutManager);
        mainContentRecyclerView.setAdapter(adapter);
        // A swipe calls onRefresh, which reloads from page 1.
        swipeRefreshLayout.setOnRefreshListener(this);
    }
}
