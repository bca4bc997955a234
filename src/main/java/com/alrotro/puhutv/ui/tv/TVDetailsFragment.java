/*
 * Shows a TV details page for the title whose id arrives as the "titleId" intent extra. Once the
 * title loads, the rows adapter gets a details row with a thumbnail and a watch action, followed
 * either by one row per season of episode assets or by a single row of the title's own assets.
 * Seasons are kept in row order, one place behind because of the details row, so the selection
 * listener can find the season to page in 24-episode steps as the user nears a row's end. Clicking
 * an asset or the watch action starts playback through PlayerLauncher, and every request is held
 * in subscriptions and cancelled in onDestroy.
 */
package com.alrotro.puhutv.ui.tv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.DetailsFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.DetailsOverviewRowPresenter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.manager.AuthService;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.data.api.ContentService;
import com.alrotro.puhutv.data.api.SeasonService;
import com.alrotro.puhutv.data.api.TitleService;
import com.alrotro.puhutv.data.api.VideoService;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.Episode;
import com.alrotro.puhutv.data.model.Season;
import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.data.response.EpisodesResponse;
import com.alrotro.puhutv.data.response.SeasonsResponse;
import com.alrotro.puhutv.data.response.TitleResponse;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class TVDetailsFragment extends DetailsFragment {

    @Inject TitleService titleService;
    @Inject SeasonService seasonService;
    @Inject ContentService contentService;
    @Inject VideoService videoService;
    @Inject AnalyticsTracker analytics;
    @Inject AuthService userSession;

    private BackgroundManager backgroundManager;
    private ArrayObjectAdapter rowsAdapter;
    /**
     * Kept in a field because Picasso holds Target objects only weakly; a local target could be
     * collected before the thumbnail arrives. backgroundTarget is kept for the same reason.
     */
    private Target detailsTarget;
    private DisplayMetrics displayMetrics;
    private Drawable placeholderDrawable;
    private BackgroundTarget backgroundTarget;
    private ClassPresenterSelector presenterSelector;
    /**
     * Null until season rows are built, and it stays null for titles without seasons, which
     * switches paging off; entry i matches rowsAdapter row i + 1.
     */
    private List<Season> seasons;
    /**
     * -1 means no watch asset is known, so the watch action does nothing until the title has
     * loaded.
     */
    private int watchAssetId = -1;
    /** The screen's requests, cancelled when it is destroyed so no answer reaches a detached fragment. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();


    /**
     * Fetches the next 24-episode page for a season and appends its "main" assets to that season's
     * row adapter. The page number is advanced before the request and stepped back on failure, so
     * a failed page is requested again on the next trigger. isLoadingMore is cleared on both
     * paths, which lets PagingSelectedListener start another load. Episodes without a main asset
     * are kept in season.episodes but get no card.
     */
    private void loadMoreEpisodes(final Season season, final ArrayObjectAdapter adapter) {
        season.incrementPage();
        Logger.debug("FetchMoreEpisodes:", season.id, season.getPage());

        subscriptions.add(RxUtils.subscribe(seasonService.getEpisodes(season.id, season.getPage(), 24), new Action1<EpisodesResponse>() {
            @Override
            public void call(EpisodesResponse episodesResponse) {
                int size = 0;
                // Appended items start at the old end: with 24 cards and a page where 22 episodes
                // have a main asset, position is 24 and size 22, so items 24 to 45 are refreshed.
                int position = adapter.size();
                // A null episode list adds nothing, but hasMore is still updated from the
                // response.
                if (episodesResponse.data.episodes != null) {
                    for (Episode episode : episodesResponse.data.episodes) {
                        Asset asset = episode.getAsset("main");
                        if (asset != null) {
                            adapter.add(asset);
                            size++;
                        }
                    }
                    season.episodes.addAll(episodesResponse.data.episodes);
                }
                adapter.notifyArrayItemRangeChanged(position, size);
                season.hasMore = episodesResponse.data.hasMore;
                season.isLoadingMore = false;

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.error("T", "Fetch season episodes error", throwable);
                season.decrementPage();
                season.isLoadingMore = false;
                Toast.makeText(getActivity(), getString(R.string.connection_error), Toast.LENGTH_LONG).show();
            }
        }));
    }


    /**
     * Injects dependencies first, because loadTitle uses the injected services, and sets up the
     * background before any load. Without a titleId extra no request is made and the home activity
     * is started instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("VideoDetailsFragment", "onCreate DetailsFragment");
        super.onCreate(savedInstanceState);
        ((CApp) getActivity().getApplication()).getComponent().inject(this);
        int titleId = getActivity().getIntent().getIntExtra("titleId", -1);

        initBackground();

        if (titleId != -1) {
            loadTitle(titleId);
        } else {
            Intent intent = new Intent(getActivity(), TVHomeActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Points every asset back at its title, then builds the content rows. For titles with seasons
     * it fetches the season list, then fetches the first 24 episodes of each season that arrived
     * without any. concatMap runs those requests one after another and keeps season order, and
     * toList hands the full list to buildSeasonRows only after all have finished. One failed
     * request fails the whole chain, so no season rows appear and a connection toast is shown.
     */
    private void loadTitleContent(Title title) {
        for (Asset asset : title.assets) {
            asset.title = title;
        }

        if (title.hasSeasons) {
            subscriptions.add(RxUtils.subscribe(seasonService.getTitleEpisodes(title.id, 1, 24)
                    .flatMap(new Func1<SeasonsResponse, Observable<Season>>() {
                        @Override
                        public Observable<Season> call(SeasonsResponse seasonsResponse) {
                            return Observable.from(seasonsResponse.data);
                        }
                    })
                    .concatMap(new Func1<Season, Observable<Season>>() {
                        @Override
                        public Observable<Season> call(Season season) {
                            if (season.episodes == null || season.episodes.isEmpty()) {
                                return seasonService.getEpisodes(season.id, 1, 24).map(new Func1<EpisodesResponse, Season>() {
                                    @Override
                                    public Season call(EpisodesResponse response) {
                                        season.episodes = response.data.episodes;
                                        season.hasMore = response.data.hasMore;
                                        return season;
                                    }
                                });
                            }
                            return Observable.just(season);
                        }
                    }).toList(), new Action1<List<Season>>() {
                @Override
                public void call(List<Season> seasons) {
                    buildSeasonRows(title, seasons);
                }

            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.error("T", "Fetch seasons error", throwable);
                    Toast.makeText(getActivity(), getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                }
            }));
        } else {
            // Titles without seasons show their own assets in one row.
            ArrayObjectAdapter assetRowAdapter = new ArrayObjectAdapter(new SearchResultPresenter());
            // Added straight away without a header; seasons stays null, so this row never pages.
            assetRowAdapter.addAll(0, title.assets);
            rowsAdapter.add(new ListRow(assetRowAdapter));
        }

    }

    /**
     * Stores seasons for the paging listener and adds one headed row per season after the details
     * row, in list order. Null episode lists become empty lists so later pages can be appended to
     * them; header ids are the season positions 0, 1, 2 and so on.
     */
    private void buildSeasonRows(Title title, List<Season> seasons) {
        this.seasons = seasons;

        for (Season season : this.seasons) {
            if (season.episodes == null) {
                season.episodes = new ArrayList<>();
            }
        }

        int i = 0;
        for (Season season : this.seasons) {
            ArrayObjectAdapter assetRowAdapter = new ArrayObjectAdapter(new SearchResultPresenter());
            if (season.episodes != null) {
                for (Episode episode : season.episodes) {
                    // Only episodes with a "main" asset get a card, the same rule that
                    // loadMoreEpisodes applies.
                    Asset asset = episode.getAsset("main");
                    if (asset != null) {
                        assetRowAdapter.add(asset);
                    }
                }
            }
            HeaderItem header = new HeaderItem(i, season.getName(getActivity()));
            rowsAdapter.add(new ListRow(header, assetRowAdapter));
            i++;
        }
    }


    /**
     * Fetches the title and builds the whole page on success. initAdapter must run first because
     * bindTitleRow, setupHeroPresenter and loadTitleContent all use the rows adapter or presenter
     * selector it creates. The click and selection listeners are attached only once rows exist. On
     * failure only a toast is shown and the page stays empty.
     */
    private void loadTitle(int titleId) {
        subscriptions.add(RxUtils.subscribe(titleService.getTitle(titleId), new Action1<TitleResponse>() {
            @Override
            public void call(TitleResponse titleResponse) {
                Title title = titleResponse.data;
                watchAssetId = title.watchAssetId;

                initAdapter();
                bindTitleRow(title);
                setupHeroPresenter();
                loadTitleContent(title);
                setupRowPresenters();

                setOnItemViewClickedListener(new AssetClickListener());
                setOnItemViewSelectedListener(new PagingSelectedListener());

                // The screen label joins group names, genre names and the title name with hyphens;
                // Locale.US keeps the formatting independent of the device locale.
                String pageCategoryString = String.format(Locale.US, "%s-%s-%s", title.getGroupNames(), title.getGenreNames(), title.name);
                AnalyticsScreen screenType = AnalyticsScreen.MAIN_CONTENT;
                screenType.setLabel(pageCategoryString);
                analytics.trackScreen(screenType, title, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.error("T", "Fetch Title Error", throwable);
                Toast.makeText(getActivity(), getString(R.string.connection_error), Toast.LENGTH_LONG).show();
            }
        }));
    }

    /**
     * Loads the backdrop scaled and cropped to the full screen size measured in initBackground and
     * delivers it to backgroundTarget, falling back to the episode placeholder on error.
     */
    protected void loadBackgroundImage(String url) {
        RequestCreator requestBuilder = Picasso.get().load(url).resize(displayMetrics.widthPixels, displayMetrics.heightPixels).centerCrop();

        requestBuilder.error(placeholderDrawable)
                .into(backgroundTarget);
    }

    /**
     * Attaches the BackgroundManager to the activity window and records display metrics; this must
     * come before loadBackgroundImage, which reads displayMetrics and backgroundTarget.
     */
    private void initBackground() {
        backgroundManager = BackgroundManager.getInstance(getActivity());
        backgroundManager.attach(getActivity().getWindow());


        backgroundTarget = new BackgroundTarget(backgroundManager, getActivity());
        placeholderDrawable = getResources().getDrawable(R.drawable.episode_asset_placeholder);

        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * The ClassPresenterSelector picks a presenter by row class: DetailsOverviewRow gets the hero
     * presenter and ListRow the list presenter, both registered later.
     */
    private void initAdapter() {
        presenterSelector = new ClassPresenterSelector();
        rowsAdapter = new ArrayObjectAdapter(presenterSelector);
        setAdapter(rowsAdapter);
    }

    /**
     * Renders the details row with TitleDescriptionPresenter. Action id 1 is the watch action
     * added in bindTitleRow; it plays watchAssetId only once a title has set it, and any other
     * action id just toasts its text.
     */
    private void setupHeroPresenter() {
        DetailsOverviewRowPresenter heroPresenter = new DetailsOverviewRowPresenter(new TitleDescriptionPresenter());
        heroPresenter.setBackgroundColor(getResources().getColor(R.color.primary_light));
        heroPresenter.setStyleLarge(true);
        heroPresenter.setSharedElementEnterTransition(getActivity(), "hero");
        heroPresenter.setOnActionClickedListener(new OnActionClickedListener() {
            @Override
            public void onActionClicked(Action action) {
                if (action.getId() == 1) {
                    if (watchAssetId != -1) {
                        PlayerLauncher.launch(getActivity(), contentService, videoService, watchAssetId, userSession.getUser());
                    }
                } else {
                    Toast.makeText(getActivity(), action.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        presenterSelector.addClassPresenter(DetailsOverviewRow.class, heroPresenter);
    }

    private void setupRowPresenters() {
        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
    }

    /**
     * Builds the details row with a placeholder image and adds it as row 0, which
     * PagingSelectedListener relies on when it skips the first row. The 360×514 vertical thumbnail
     * replaces the placeholder when Picasso delivers it, and all rows are refreshed so the new
     * image is drawn; a failed load keeps the placeholder.
     */
    private void bindTitleRow(Title title) {
        final DetailsOverviewRow detailsRow = new DetailsOverviewRow(title);
        detailsRow.setImageDrawable(getResources().getDrawable(R.drawable.title_placeholder));

        detailsTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Log.d("VideoDetailsFragment", "details overview card image url ready: " + bitmap);
                if (detailsRow != null) {
                    detailsRow.setImageBitmap(getActivity(), bitmap);
                    rowsAdapter.notifyArrayItemRangeChanged(0, rowsAdapter.size());
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.get()
                .load(title.getPhotoUrl("vertical_thumbnail"))
                .centerCrop()
                .resize(360, 514)
                .placeholder(R.drawable.default_tv_background)
                .error(R.drawable.default_tv_background)
                .into(detailsTarget);

        detailsRow.addAction(new Action(1, getString(R.string.watch_now_button)));

        rowsAdapter.add(detailsRow);

    }

    /**
     * Reloads the backdrop on every resume when the "titlePhoto" extra is present; without it no
     * background image is requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        String url = getActivity().getIntent().getStringExtra("titlePhoto");
        if (url != null) {
            loadBackgroundImage(url);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    /**
     * Pages in more episodes as the selection nears the end of a season row.
     */
    private final class PagingSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Row 0 is the details row and indexOf gives -1 for an unknown row, so only rows 1 and
            // up are handled. Subtracting one turns the row position into the season index, e.g.
            // row 2 is seasons.get(1).
            int rowIndex = rowsAdapter.indexOf(rowViewHolder.getRow());

            if (seasons != null && rowIndex > 0) {
                rowIndex--;
                ListRow rowsRow = (ListRow) rowsAdapter.get(rowIndex + 1);
                ArrayObjectAdapter listRowAdapter = (ArrayObjectAdapter)rowsRow.getAdapter();

                int itemIndex = listRowAdapter.indexOf(item);

                if (seasons != null && seasons.size() > rowIndex) {
                    Season season = seasons.get(rowIndex);
                    // Starts loading when the selection is within three of the row's end, e.g. with
                    // 24 episodes from item 21 on, while the server has more.
                    if ((listRowAdapter.size() - 3) <= itemIndex) {
                        if (season.hasMore && !season.isLoadingMore) {
                            season.isLoadingMore = true;
                            loadMoreEpisodes(season, listRowAdapter);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only Asset cards start playback; clicks on any other item are ignored.
     */
    private final class AssetClickListener implements OnItemViewClickedListener {

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof Asset) {
                Asset asset = (Asset)item;
                PlayerLauncher.launch(getActivity(), contentService, videoService, asset.id, userSession.getUser());
            }
        }
    }
}
