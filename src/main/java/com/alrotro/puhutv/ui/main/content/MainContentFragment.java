/*
 * Shows one title's detail screen: a spotlight image, a header row and a paged list of episodes
 * grouped into seasons. Phones get an expandable linear list and tablets a three-column grid.
 * onCreateView binds the views, builds the header listener and the list, then posts a title
 * request by id or slug. bindTitle handles the title response: it fetches follow and watch-asset
 * details and, for titles with seasons, the season list, whose first entry is shown and whose
 * later pages loadNextEpisodes appends. Fields such as selectedSeason, loadingMore, retryCallback
 * and the shared watchStats map carry state between these asynchronous callbacks. List scrolling
 * drives updateHeaderScroll, and Otto bus events refresh details or scroll to the top.
 */
package com.alrotro.puhutv.ui.main.content;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.core.events.LoginEvent;
import com.alrotro.puhutv.core.events.ToolbarClickEvent;
import com.alrotro.puhutv.core.events.WatchUpdatedEvent;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.manager.SessionManager;
import com.alrotro.puhutv.data.api.ContentService;
import com.alrotro.puhutv.data.api.FollowsService;
import com.alrotro.puhutv.data.api.SeasonService;
import com.alrotro.puhutv.data.api.TitleService;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.Episode;
import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.data.model.Season;
import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.data.model.TitleDetail;
import com.alrotro.puhutv.data.model.WatchStat;
import com.alrotro.puhutv.data.model.containables.RetryData;
import com.alrotro.puhutv.data.response.EpisodesResponse;
import com.alrotro.puhutv.data.response.SeasonDetailsResponse;
import com.alrotro.puhutv.data.response.SeasonsResponse;
import com.alrotro.puhutv.data.response.TitleAssetsResponse;
import com.alrotro.puhutv.data.response.TitleDetailResponse;
import com.alrotro.puhutv.data.response.TitleResponse;
import com.alrotro.puhutv.data.response.WatchStatResponse;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;
import com.alrotro.puhutv.ui.ToolbarActivity;
import com.alrotro.puhutv.ui.components.CLinearLayoutManager;
import com.alrotro.puhutv.ui.components.DrawableSpan;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.alrotro.puhutv.ui.main.MainFragment;
import com.alrotro.puhutv.ui.main.content.listeners.ContentActionListener;
import com.alrotro.puhutv.ui.main.content.listeners.FollowCallback;
import com.alrotro.puhutv.ui.main.content.subviews.MainContentHeaderViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MainContentFragment extends MainFragment implements FollowCallback, ContentActionListener {

  /**
   * Request code for the share chooser; onActivityResult matches it to clear shareInProgress.
   */
  private static final int SHARE_FINISH_CODE = 1001;

  /**
   * Filled by the component injection in onCreateView, so these are null before that call;
   * loadWatchStats and loadSeasonDetails check userSession for null.
   */
  @Inject SessionManager userSession;
  @Inject TitleService titleService;
  @Inject SeasonService seasonService;
  @Inject FollowsService followsService;
  @Inject ContentService contentService;
  @Inject Picasso picasso;
  @Inject com.squareup.otto.Bus eventBus;
  @Inject AnalyticsTracker analytics;

  /**
   * Bound by ButterKnife in onCreateView after injection.
   */
  @BindView(R.id.episodeRecyclerView) RecyclerView episodeRecyclerView;
  @BindView(R.id.spotlight) ImageView spotlightImage;
  @BindView(R.id.spotlightLayout) RelativeLayout spotlightLayout;
  @BindView(R.id.contentActionPanel) ViewGroup contentActionPanel;
  @BindView(R.id.actionBarPlayButton) Button actionBarPlayButton;
  @BindView(R.id.actionBarFollowButton) Button actionBarFollowButton;

  private String titleName;
  private String contentSlug;
  /**
   * Boxed so that null means no id was given; the posted load in onCreateView then falls back to
   * contentSlug.
   */
  private Integer contentId;
  private Title title;
  private Season selectedSeason;
  /**
   * Snapshot of the grid rows taken when the episode list is hidden, used to restore the grid when
   * the list is shown again.
   */
  private List<Episode> episodes;
  private EpisodeLinearAdapter linearAdapter;
  private EpisodeGridAdapter gridAdapter;
  private MainContentHeaderViewHolder.HeaderListener headerListener;
  /**
   * Blocks a second chooser while one is open; set in shareTitle and cleared only in
   * onActivityResult for SHARE_FINISH_CODE.
   */
  private boolean shareInProgress = false;
  /**
   * Pixel height of the spotlight from updateSpotlightHeight; it is the scroll range over which
   * the spotlight fades, and it is zero until that method runs.
   */
  private int spotlightHeight = 0;
  /**
   * Top of the header's title view, re-read on every updateHeaderScroll call and reset to zero
   * when the spotlight height is recomputed.
   */
  private int titleOffset = 0;
  /**
   * Read lazily from the action_panel_height dimension on the first scroll; zero means not read
   * yet.
   */
  private int actionPanelHeight = 0;
  /**
   * Set when a next-page request starts and cleared by a successful page or by onSeasonSelected;
   * loadMoreIfNeeded does nothing while it is set.
   */
  private boolean loadingMore = false;
  /**
   * Retry action of the last failed title, season or detail request, run by the header listener's
   * onRetry.
   */
  RetryData.RetryCallback retryCallback = null;
  /**
   * Running sum of the dy values passed to the list's scroll listener.
   */
  private float scrollOffset = 0;
  /**
   * Set only by newInstanceFromId; when its from value is "home", a successful title load reports
   * a content click.
   */
  private MainContentLink.RefData refData;

  /**
   * Watch stats keyed by asset id. Both adapters receive this same map at construction, so filling
   * it and then calling notifyEpisodesChanged refreshes the rows without building new lists.
   */
  private HashMap<Integer, WatchStat> watchStats = new HashMap<>();
  /**
   * Link to the asset to play, built in setupWatchAsset; while it is null the header's onPlay does
   * nothing.
   */
  private MainContentLink mainContentLink;

  /**
   * Clamps to the unit range, e.g. 1.4 becomes 1 and -0.2 becomes 0.
   */
  private float clampUnitFloat(float value) {
    return clampFloat(value, 0f, 1f);
  }

  /**
   * Clamps to a valid alpha, e.g. 300 becomes 255 and -20 becomes 0.
   */
  private int clampAlpha(int value) {
    return clampInt(value, 0, 255);
  }

  /**
   * Caps at max first and then raises to min, so the result lies in [min, max] whenever min is not
   * above max.
   */
  private float clampFloat(float value, float min, float max) {
    return Math.max(min, Math.min(max, value));
  }

  private int clampInt(int value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  /**
   * Requests watch stats for the given assets and merges them into watchStats. It runs only for a
   * logged-in session with a non-empty asset list.
   */
  private void loadWatchStats(List<Asset> assets) {
    if (userSession == null || !userSession.isLoggedIn() || assets == null || assets.isEmpty()) return;

    List<Asset> subList;
    // With more than five assets only the last five get a watch-stat request. For 8 assets that is
    // indices 3 through 7. With five or fewer, every asset is requested.
    if (assets.size() > 5) {
      subList = assets.subList(assets.size() - 5, assets.size());
    } else {
      subList = assets;
    }

    // flatMap starts one getWatchStat request per asset and toList emits once after all of them
    // finish, so the map is filled and the adapters are notified a single time; if any one request
    // fails, the error action runs and no stat from the batch is stored.
    RxUtils.subscribe(Observable.from(subList).flatMap(new Func1<Asset, Observable<WatchStatResponse>>() {
      @Override public Observable<WatchStatResponse> call(final Asset asset) {
        return contentService.getWatchStat(asset.id).map(new Func1<WatchStatResponse, WatchStatResponse>() {
          @Override public WatchStatResponse call(WatchStatResponse watchStatResponse) {
            // The response id is overwritten with the requested asset's id so the map key matches
            // that asset, and the asset keeps its own watch-stat token.
            watchStatResponse.data.id = asset.id;
            asset.watchStatToken = watchStatResponse.data.ws_token;
            return watchStatResponse;
          }
        });
      }
    }).toList(), new Action1<List<WatchStatResponse>>() {
      @Override public void call(List<WatchStatResponse> watchStatResponses) {
        if (watchStatResponses == null || watchStatResponses.isEmpty() || watchStats == null) return;

        for (WatchStatResponse statResponse : watchStatResponses) {
          watchStats.put(statResponse.data.id, statResponse.data);
        }
        notifyEpisodesChanged();
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        Logger.error("T", "Error on WatchAssets bulk request", throwable);
      }
    });
  }

  private void loadTitleById(Integer contentId) {
    loadTitle(titleService.getTitle(contentId));
  }

  private void loadTitleBySlug(String contentSlug) {
    loadTitle(titleService.getTitle(contentSlug));
  }

  /**
   * Shared by the id and slug loads. The retry callback re-subscribes to the very same observable,
   * so a retry repeats the original request.
   */
  final void loadTitle(final Observable<TitleResponse> requestTitle) {
    clearState();
    RxUtils.subscribe(requestTitle, new Action1<TitleResponse>() {
      @Override public void call(TitleResponse titleResponse) {
        title = titleResponse.data;
        bindTitle(titleResponse.data);
        hideLoading();

        // The click is tracked only after a successful load from the home screen; equals is called
        // on refData.from, so from must be non-null whenever refData is set.
        if (title != null && refData != null && refData.from.equals("home")) {
          analytics.trackContentClick(refData.containerName, refData.position,
              refData.verticalPosition, null, title);
        }
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        hideLoading();
        // After a failure, the retry re-runs this method with the same request, and
        // setLoading(false, true) puts the header into its error state so the retry can be
        // reached.
        retryCallback = new RetryData.RetryCallback() {
          @Override public void onClickRetry() {
            loadTitle(requestTitle);
          }
        };
        setLoading(false, true);
      }
    });
  }

  /**
   * Fetches the next page of the selected season. The page counter is advanced before the request,
   * and the season is captured so callbacks can detect a change of selection. When the selection
   * has changed, the captured season's page is stepped back so a later load asks for the same page
   * again, and nothing is appended.
   */
  private void loadNextEpisodes() {
    if (selectedSeason == null || !selectedSeason.hasMore) return;

    loadingMore = true;
    selectedSeason.incrementPage();
    final Season season = selectedSeason;

    // A season id of -1 takes the title-assets path, which queries by season type, instead of the
    // season-episodes path.
    if (selectedSeason.id != -1) {
      RxUtils.subscribe(seasonService.getEpisodes(selectedSeason.id, selectedSeason.getPage(), 24),
          new Action1<EpisodesResponse>() {
            @Override public void call(EpisodesResponse episodesResponse) {
              if (season != selectedSeason) { season.decrementPage(); return; }
              appendSeasonEpisodes(episodesResponse.data);
              selectedSeason.hasMore = episodesResponse.data.hasMore;
              loadingMore = false;
              // Also fetch season details to update watch stats
              loadSeasonDetails(selectedSeason.id, selectedSeason.getPage());
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              Logger.error("T", "Fetch season episodes error", throwable);
              if (season != selectedSeason) { season.decrementPage(); return; }
              showEpisodesError();
            }
          });
    } else {
      // Page, name and type are copied here so the callback builds its wrapper season from the
      // values the request was made with.
      final int page = selectedSeason.getPage();
      final String name = selectedSeason.getName(activity);
      final String type = selectedSeason.type;

      RxUtils.subscribe(titleService.getTitleAssets(title.id, selectedSeason.type, page, 24),
          new Action1<TitleAssetsResponse>() {
            @Override public void call(TitleAssetsResponse titleAssetsResponse) {
              if (season != selectedSeason) { season.decrementPage(); return; }
              // More pages remain while the requested page is below the total, e.g. page 2 of 3
              // gives true and page 3 of 3 gives false.
              boolean hasMore = titleAssetsResponse.meta.totalPages > page;

              // The asset page is wrapped in a Season so appendSeasonEpisodes can add it the same
              // way as a page of a real season.
              Season appendSeason = new Season(name, type);
              List<Episode> appendEpisodes = new ArrayList<>();
              for (Asset asset : titleAssetsResponse.data) {
                appendEpisodes.add(new Episode(asset));
              }
              appendSeason.episodes = appendEpisodes;
              appendSeason.hasMore = hasMore;
              appendSeasonEpisodes(appendSeason);
              selectedSeason.hasMore = hasMore;
              loadingMore = false;
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              Logger.error("T", "Fetch special season episodes error", throwable);
              if (season != selectedSeason) { season.decrementPage(); return; }
              showEpisodesError();
            }
          });
    }
  }

  /**
   * Loads the first page of a season that has no episodes yet. Raw Observable and Action1
   * variables let one of two differently typed pipelines be chosen and then subscribed in a single
   * place.
   */
  final void loadSeasonEpisodes(final Season season) {
    setLoading(true, false);
    Observable obs;
    Action1 onNext;
    Action1 onError;

    if (season.id != -1) {
      obs = seasonService.getEpisodes(season.id, season.getPage(), 24);
      onNext = new Action1<EpisodesResponse>() {
        @Override public void call(EpisodesResponse episodesResponse) {
          season.episodes = episodesResponse.data.episodes;
          season.hasMore = episodesResponse.data.hasMore;
          showSeason(season);
          setLoading(false, false);
          loadSeasonDetails(season.id, season.getPage());
        }
      };
      onError = new SeasonEpisodesErrorHandler(this, season);
    } else {
      // Type-based seasons always start at page 1, and loadNextEpisodes continues from there.
      obs = titleService.getTitleAssets(title.id, season.type, 1, 24);
      onNext = new Action1<TitleAssetsResponse>() {
        @Override public void call(TitleAssetsResponse titleAssetsResponse) {
          season.episodes = new ArrayList<>();
          for (Asset asset : titleAssetsResponse.data) {
            season.episodes.add(new Episode(asset));
          }
          // A total above one page means loadNextEpisodes has more to fetch.
          season.hasMore = titleAssetsResponse.meta.totalPages > 1;
          showSeason(season);
          setLoading(false, false);
        }
      };
      onError = new SpecialSeasonsErrorHandler(this, season);
    }

    RxUtils.subscribe(obs, onNext, onError);
  }

  /**
   * Fetches the title's season list, shows it, and then requests details of the first season's
   * page 1 so its watch stats fill in.
   */
  private void loadSeasons() {
    setLoading(true, false);
    if (title != null) {
      RxUtils.subscribe(seasonService.getTitleEpisodes(title.id, 1, 24),
          new Action1<SeasonsResponse>() {
            @Override public void call(SeasonsResponse seasonsResponse) {
              setLoading(false, false);
              // setupSeasons runs before the empty check, so the trailer, clip and special entries
              // it adds still appear when the response holds no real seasons.
              setupSeasons(seasonsResponse.data);
              if (seasonsResponse.data == null || seasonsResponse.data.isEmpty()) return;
              loadSeasonDetails(seasonsResponse.data.get(0).id, 1);
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              Logger.error("T", "Fetch seasons error", throwable);
              hideLoading();
              retryCallback = new RetryData.RetryCallback() {
                @Override public void onClickRetry() {
                  loadSeasons();
                }
              };
              setLoading(false, true);
            }
          });
    }
  }

  /**
   * When logged in, fetches per-user details: the asset to continue watching and the follow state,
   * which onFollow applies without feedback. When logged out, it falls back to the title's own
   * watch asset and a not-following state.
   */
  final void loadTitleDetails(final Integer titleId) {
    if (userSession.isLoggedIn()) {
      RxUtils.subscribe(titleService.getTitleDetails(titleId),
          new Action1<TitleDetailResponse>() {
            @Override public void call(TitleDetailResponse titleDetailResponse) {
              TitleDetail detail = titleDetailResponse.data;
              if (detail != null) {
                setupWatchAsset(detail.toWatchAssetId);
                if (detail.isFollowing != null) {
                  onFollow(detail.isFollowing, title);
                }
              }
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              // On failure the retry repeats this call for the same title id and the header shows
              // its error state.
              retryCallback = new RetryData.RetryCallback() {
                @Override public void onClickRetry() {
                  loadTitleDetails(titleId);
                }
              };
              setLoading(false, true);
            }
          });
    } else {
      if (title != null) {
        setupWatchAsset(title.watchAssetId);
        onFollow(false, title);
      }
    }
  }

  /**
   * Only logged-in sessions with a non-negative season id request details, so type-based seasons
   * with id -1 never do.
   */
  private void loadSeasonDetails(int seasonId, int page) {
    if (userSession != null && userSession.isLoggedIn() && seasonId >= 0) {
      RxUtils.subscribe(seasonService.getSeasonDetails(seasonId, page, 24),
          new Action1<SeasonDetailsResponse>() {
            @Override public void call(SeasonDetailsResponse details) {
              // The response writes its stats into the shared map, and the adapters are then told
              // to rebind.
              details.fillWatchStatMap(watchStats);
              notifyEpisodesChanged();
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              Logger.error("T", "Season details failed for season: "+seasonId+" page: "
                  + page, throwable);
            }
          });
    }
  }

  /**
   * Returns the header holder of whichever adapter setupEpisodeList created. Each call of that
   * method creates only one of the two, so the order of checks does not matter; the result is null
   * before the list exists or while the adapter has no header bound.
   */
  private @Nullable MainContentHeaderViewHolder getHeaderHolder() {
    if (linearAdapter != null) {
      return linearAdapter.getHeaderHolder();
    } else if (gridAdapter != null) {
      return gridAdapter.getHeaderHolder();
    }
    return null;
  }

  /**
   * Builds the play button label as five spaces plus the watch-now text, puts a play icon over the
   * first space, and binds the follow button through the header holder when one exists yet.
   */
  private void setupActionPanel() {
    if (contentActionPanel != null && actionBarFollowButton != null &&
        actionBarPlayButton != null) {
      Spannable text =
          new SpannableString("     " + getString(R.string.watch_now_button));
      // The span covers only index 0, so the icon replaces the first space and the remaining four
      // spaces separate it from the label.
      text.setSpan(new DrawableSpan(activity, R.drawable.ic_button_play),
          0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      actionBarPlayButton.setText(text);
      if (getHeaderHolder() != null) {
        getHeaderHolder().bindFollowButton(actionBarFollowButton);
      }
      actionBarPlayButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (headerListener != null) {
            headerListener.onPlay();
          }
        }
      });
      // Elevation is given in dp and converted to pixels, 4dp here.
      ViewCompat.setElevation(contentActionPanel, DeviceUtils.dpToPx(activity, 4));
    }
  }

  /**
   * Creates the adapter that fits the device and seeds it with one empty Episode, so a header row
   * exists before any title data arrives. headerListener must already be built, because both
   * adapters receive it at construction.
   */
  private void setupEpisodeList() {
    if (DeviceUtils.isTablet(activity)) {
      gridAdapter = new EpisodeGridAdapter(activity, headerListener, watchStats);
      final GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);

      episodeRecyclerView.setLayoutManager(layoutManager);
      episodeRecyclerView.setAdapter(gridAdapter);
      layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        // Item type 1 fills all three columns and type 0 takes one column. For example, a type 1
        // row followed by five type 0 rows lays out as one full-width row and then rows of 3 and
        // 2.
        @Override public int getSpanSize(int position) {
          switch (gridAdapter.getItemType(position)) {
            case 1:
              return 3;
            case 0:
              return 1;
            default:
              return -1;
          }
        }
      });

      List<Episode> header = new ArrayList<>();
      header.add(new Episode());
      gridAdapter.setEpisodes(header);
    } else {
      CLinearLayoutManager layoutManager = new CLinearLayoutManager(activity);
      List<Episode> headerList = new ArrayList<>();
      headerList.add(new Episode());
      linearAdapter =
          new EpisodeLinearAdapter(activity, this, headerList, headerListener, watchStats);
      episodeRecyclerView.setLayoutManager(layoutManager);
      episodeRecyclerView.setAdapter(linearAdapter);
    }
    // Every scroll event re-runs updateHeaderScroll, which recomputes the spotlight, title and
    // panel state from the header's current position.
    episodeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollOffset += dy;
        updateHeaderScroll();
      }
    });
  }

  /**
   * Builds the listener that the adapters and header rows call back into; it has to exist before
   * setupEpisodeList passes it to the adapters.
   */
  private void createHeaderListener() {
    headerListener = new MainContentHeaderViewHolder.HeaderListener() {
      @Override public void onLoadMore() {
        loadMoreIfNeeded();
      }

      @Override public void onRetry() {
        if (retryCallback != null) {
          retryCallback.onClickRetry();
        }
      }

      // Hiding and showing episodes changes only the grid; with the linear adapter this callback
      // does nothing.
      @Override public void onEpisodesVisibilityChanged(boolean visible) {
        if (gridAdapter != null) {
          if (visible) {
            // restore the episodes kept when the list was hidden
            if (episodes != null) {
              gridAdapter.setEpisodes(episodes);
            }
          } else {
            // keep the current episodes and show only the header
            episodes = new ArrayList<>(gridAdapter.getEpisodes());
            List<Episode> headerList = new ArrayList<>();
            headerList.add(new Episode());
            gridAdapter.setEpisodes(headerList);
          }
        }
      }

      @Override public void onPlay() {
        if (mainContentLink != null) {
          activity.openContentLink(mainContentLink);
        }
      }
    };
  }

  /**
   * The id and refData are set directly on the instance, and the id or slug also in the arguments
   * for a recreated fragment. onCreateView loads by id when one is present, and by slug otherwise.
   */
  public static MainFragment newInstanceFromId(int contentId, MainContentLink.RefData refData) {
    MainContentFragment mainContentFragment = new MainContentFragment();
    mainContentFragment.contentId = contentId;
    mainContentFragment.refData = refData;
    Bundle args = new Bundle();
    args.putInt("contentId", contentId);
    mainContentFragment.setArguments(args);
    return mainContentFragment;
  }

  /**
   * Slug instances carry no refData, so loading them never reports a content click.
   */
  public static MainFragment newInstanceFromSlug(String contentSlug) {
    MainContentFragment mainContentFragment = new MainContentFragment();
    mainContentFragment.contentSlug = contentSlug;
    Bundle args = new Bundle();
    args.putString("contentSlug", contentSlug);
    mainContentFragment.setArguments(args);
    return mainContentFragment;
  }

  /**
   * Rebinds the rows of whichever adapter exists; for the expandable linear adapter, true asks it
   * to keep each parent's expansion state.
   */
  private void notifyEpisodesChanged() {
    if (linearAdapter != null) {
      linearAdapter.notifyParentDataSetChanged(true);
    } else if (gridAdapter != null) {
      gridAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Replaces the trailing loader with a retry row after a failed page load
   */
  private void showEpisodesError() {
    final List<Episode> episodes;
    if (linearAdapter != null) {
      episodes = linearAdapter.getParentList();
    } else {
      episodes = gridAdapter.getEpisodes();
    }
    // The page is stepped back so a retry asks for the same page again, e.g. a failed page 3
    // returns the counter to 2 and loadNextEpisodes raises it back to 3.
    selectedSeason.decrementPage();
    // The loader, or an earlier retry row, is removed first so the list ends with one retry row.
    removeTrailingLoader(episodes);
    final List<Episode> items = episodes;
    episodes.add(new Episode(new RetryData(new RetryData.RetryCallback() {
      @Override public void onClickRetry() {
        removeTrailingLoader(items);
        // The retry turns the retry row back into a loader when more pages remain, then asks for
        // the page again.
        appendLoader(items, selectedSeason.hasMore);
        loadNextEpisodes();
      }
    })));

    if (gridAdapter != null) {
      gridAdapter.notifyDataSetChanged();
    } else if (linearAdapter != null) {
      linearAdapter.notifyParentDataSetChanged(true);
    }
  }

  /**
   * Removes at most one row: the last row, only when it holds no data, such as a loader or retry
   * row.
   */
  private void removeTrailingLoader(List<Episode> items) {
    // remove loader or retry row
    if (!items.isEmpty() && !items.get(items.size() - 1).hasData()) {
      items.remove(items.size() - 1);
    }
  }

  /**
   * Opens the system share chooser with the title's name and web URL. It does nothing while
   * another share is open or when there is no URL.
   */
  private void shareTitle() {
    if (shareInProgress || title == null || title.webUrl == null) return;

    shareInProgress = true;
    clearState();

    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    intent.putExtra(Intent.EXTRA_SUBJECT, title.name);
    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message, title.name, title.webUrl));
    // The request code makes onActivityResult clear shareInProgress when the chooser returns.
    startActivityForResult(Intent.createChooser(intent, getString(R.string.share_title)),
        SHARE_FINISH_CODE);
  }

  /**
   * Starts the next page load unless one is already running or no adapter exists. The linear count
   * covers episodes only, while the grid count includes its header row.
   */
  private void loadMoreIfNeeded() {
    if (loadingMore || linearAdapter == null && gridAdapter == null) return;

    int itemCount;
    if (linearAdapter != null) {
      itemCount = linearAdapter.getEpisodeCount();
    } else {
      itemCount = gridAdapter.getItemCount();
    }

    // The count check and the call run while holding the fragment's monitor.
    synchronized (this) {
      if (itemCount > 0) {
        loadNextEpisodes();
      }
    }
  }

  /**
   * Passes the loading and error flags to the header; it does nothing while no header holder
   * exists.
   */
  final void setLoading(boolean isLoading, boolean isError) {
    if (getHeaderHolder() != null) {
      getHeaderHolder().setSeasonLoadingState(isLoading, isError);
    }
  }

  /**
   * Adds a data-less Episode(true) row at the end only while more pages remain;
   * removeTrailingLoader later takes it away again.
   */
  private void appendLoader(List<Episode> episodes, boolean hasMore) {
    if (episodes != null && hasMore) {
      episodes.add(new Episode(true));
    }
  }

  /**
   * Adds a page of episodes to the end of the list shown for the selected season, and ignores
   * pages whose season id differs from it. New episodes get their season set when missing and
   * start collapsed.
   */
  private void appendSeasonEpisodes(Season season) {
    if (selectedSeason == null || season.id != selectedSeason.id) return;

    for (Episode episode : season.episodes) {
      if (episode.season == null) {
        episode.season = season;
      }
      episode.isExpanded = false;
    }

    if (DeviceUtils.isTablet(activity)) {
      List<Episode> items = gridAdapter.getEpisodes();

      // The old loader is taken off before the new rows are added, so any new loader ends up last.
      removeTrailingLoader(items);
      // skip loaded episodes that have neither a main nor an episode asset
      for (Episode episode : season.episodes) {
        if (!episode.hasData() || episode.getAsset("main") != null ||
            episode.getAsset("episode") != null) {
          items.add(episode);
        }
      }
      appendLoader(items, season.hasMore);
      gridAdapter.notifyDataSetChanged();
    } else {
      final List<Episode> items = linearAdapter.getParentList();
      removeTrailingLoader(items);
      // The linear list uses the clip-based filter of addPlayableEpisodes instead of the grid's
      // asset-key filter.
      addPlayableEpisodes(items, season.episodes);
      appendLoader(items, season.hasMore);
      linearAdapter.notifyParentDataSetChanged(true);
    }
  }

  /**
   * Keeps data-less rows, episodes with more than one asset, and single-asset episodes whose
   * content type is not "clip". For example, an episode whose only asset is a clip is dropped, and
   * one with two assets is kept whatever their types. An episode that has data but a null asset
   * list is dropped.
   */
  private void addPlayableEpisodes(List<Episode> items, List<Episode> episodes) {
    for (Episode episode : episodes) {
      boolean ifEpisode = !episode.hasData() || episode.assets != null &&
        (episode.assets.size() > 1 ||
        (episode.assets.get(0).content != null &&
          !episode.assets.get(0).content.contentType.equals("clip")));
      if (ifEpisode) {
        items.add(episode);
      }
    }
  }

  /**
   * Recomputes the spotlight height for the current screen and applies it to the spotlight layout
   * and the header. It runs at view creation and on configuration change because the height
   * depends on the screen.
   */
  private void updateSpotlightHeight() {
    titleOffset = 0;
    spotlightHeight = DeviceUtils.getSpotlightHeight(activity);
    if (spotlightLayout != null) {
      ViewGroup.LayoutParams layoutParams = spotlightLayout.getLayoutParams();
      layoutParams.height = spotlightHeight;
      spotlightLayout.setLayoutParams(layoutParams);
    }
    MainContentHeaderViewHolder header = getHeaderHolder();
    if (header != null) {
      header.setSpotlightHeight(spotlightHeight);
    }
  }

  /**
   * Makes the season the selected one and replaces the whole list with a header row followed by
   * the season's rows, with the first episode expanded.
   */
  private void showSeason(Season season) {
    selectedSeason = season;
    for (Episode episode : season.episodes) {
      if (episode.season == null) {
        episode.season = season;
      }
      episode.isExpanded = false;
    }

    // expand the first item
    if (!season.episodes.isEmpty()) {
      season.episodes.get(0).isExpanded = true;
    }

    // The loader lives in season.episodes itself, so it is removed first to keep a season that is
    // shown again from ending with two loaders.
    removeTrailingLoader(season.episodes);
    appendLoader(season.episodes, season.hasMore);

    if (DeviceUtils.isTablet(activity)) {
      List<Episode> seasonItems = new ArrayList<>();
      // header row
      seasonItems.add(new Episode());
      // skip loaded episodes that have neither a main nor an episode asset
      for (Episode episode : season.episodes) {
        if (!episode.hasData() || episode.getAsset("main") != null ||
            episode.getAsset("episode") != null) {
          seasonItems.add(episode);
        }
      }

      gridAdapter.setEpisodes(seasonItems);
    } else if (episodeRecyclerView != null) {
      List<Episode> items = linearAdapter.getParentList();
      // The adapter's own parent list is cleared and refilled in place, then the adapter is
      // notified.
      items.clear();
      items.add(new Episode());
      addPlayableEpisodes(items, selectedSeason.episodes);
      linearAdapter.notifyParentDataSetChanged(true);

      // A collapsed parent row is rebound; expanding needs no extra step.
      linearAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
        @Override public void onParentExpanded(int i) {
        }

        @Override public void onParentCollapsed(int parentPosition) {
          linearAdapter.notifyParentChanged(parentPosition);
        }
      });
    }
  }

  /**
   * Used for titles without seasons, where the header shows related content in place of episodes.
   */
  private void bindHeader() {
    if (getHeaderHolder() != null) {
      getHeaderHolder().showRelated(title, activity);
    }
  }

  /**
   * Sets the analytics screen label to the group names, genre names and title name joined by
   * hyphens, using Locale.US formatting. It then fills the header and starts the detail load and
   * either the season or the related-content path.
   */
  private void bindTitle(Title title) {
    String metaData = String.format(Locale.US, "%s-%s-%s", title.getGroupNames(),
        title.getGenreNames(), title.name);
    AnalyticsScreen.MAIN_CONTENT.setLabel(metaData);
    analytics.trackScreen(AnalyticsScreen.MAIN_CONTENT, title, null);

    titleName = title.name;
    if (getHeaderHolder() != null) {
      getHeaderHolder().setTitleText(titleName);
      getHeaderHolder().setListener(headerListener);
      getHeaderHolder().setSpotlightHeight(spotlightHeight);
    }
    loadTitleDetails(title.id);
    // Titles with seasons get a season dropdown and a season load; the others get the related view
    // instead.
    if (title.hasSeasons) {
      setupWatchAssetAndHeader(title, this, true);
      loadSeasons();
    } else {
      setupWatchAssetAndHeader(title, this, false);
      bindHeader();
    }
  }

  /**
   * Adds type-based entries after the real seasons, in the order trailers, clips, specials, and
   * modifies the list it is given. The first entry is then shown; for example, with no real
   * seasons and only clips, the clips entry is shown.
   */
  private void setupSeasons(List<Season> seasons) {
    for (Season season : seasons) {
      if (season.episodes == null) {
        season.episodes = new ArrayList<>();
      }
    }
    if (title.hasFragments) {
      seasons.add(new Season(activity.getString(R.string.trailers), "fragments"));
    }
    if (title.hasClips) {
      seasons.add(new Season(activity.getString(R.string.short_clips), "clips"));
    }
    if (title.hasSpecials) {
      seasons.add(new Season(title.specialsTitle, "specials"));
    }

    if (seasons.size() > 0) {
      showSeason(seasons.get(0));
    }

    setupSeasonSpinner(seasons);
  }

  /**
   * Tablets and large screens use the "super_wide" photo with the tablet placeholder, and other
   * devices use "wide". The image is resized to the screen width and spotlightHeight, which
   * updateSpotlightHeight sets during onCreateView before any title arrives.
   */
  private void loadSpotlight(Title title) {
    if (title != null && picasso != null && spotlightImage != null) {
      boolean isTablet = DeviceUtils.isTablet(activity) || DeviceUtils.isLargeScreen(activity);
      String spotlightUrl =isTablet ? "super_wide" : "wide";

      spotlightUrl = title.getPhotoUrl(spotlightUrl);
      int placeholder = isTablet ? R.drawable.tablet_anasayfa_placeholder : R.drawable.player_placeholder;
      // The previous image is cleared before the new request is made.
      spotlightImage.setImageURI(null);

      RequestCreator creator = picasso.load(spotlightUrl);
      creator.placeholder(placeholder);
      creator.resize(DeviceUtils.getScreenWidth(getActivity()), spotlightHeight);
      creator.into(spotlightImage);
    }
  }

  /**
   * Does nothing for a null asset id or before the header exists, so the play controls stay as
   * they were.
   */
  private void setupWatchAsset(Integer watchAssetId) {
    if (watchAssetId != null && getHeaderHolder() != null) {
      mainContentLink = new MainContentLink(new Asset(watchAssetId));
      getHeaderHolder().showSpotlightPlay();
      if (actionBarPlayButton != null) {
        actionBarPlayButton.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Derives all scroll effects from how far the header row's top has moved above the list. For
   * example, with spotlightHeight 600 and scroll 300 the normalized value is 0.5, the top margin
   * becomes -176, toolbar alpha becomes 127 and image alpha becomes 63. At scroll 400 the image
   * alpha reaches 0, so the image has faded after two thirds of the spotlight height.
   */
  public void updateHeaderScroll() {
    MainContentHeaderViewHolder headerView = getHeaderHolder();
    if (headerView == null || activity == null || headerView.titleView == null ||
        spotlightLayout == null) return;

    float scroll = Math.abs(headerView.itemView.getTop());
    titleOffset = headerView.titleView.getTop();
    if (actionPanelHeight == 0) {
      actionPanelHeight=
          activity.getResources().getDimensionPixelSize(R.dimen.action_panel_height);
    }

    if (scroll < spotlightHeight) {
      spotlightLayout.setVisibility(View.VISIBLE);
      final float normalized = scroll / spotlightHeight;
      RelativeLayout.LayoutParams params =
          (RelativeLayout.LayoutParams) spotlightLayout.getLayoutParams();

      params.topMargin = (int) ((scroll / -1.7d));
      spotlightLayout.setLayoutParams(params);
      ToolbarActivity tActivity = (ToolbarActivity) activity;
      tActivity.getToolbar().getBackground().setAlpha(clampAlpha((int)(255f * normalized)));
      int alpha =  clampAlpha((int) (255 * (1 - 1.5 * normalized)));
      spotlightImage.setImageAlpha(alpha);
    } else {
      spotlightLayout.setVisibility(View.INVISIBLE);
    }

    if (title != null) {
      // Once the scroll passes the title's top, the title moves to the screen title. Before that,
      // the title fades by (titleOffset - scroll) / titleOffset; for example, offset 500 and
      // scroll 400 give 0.2, while the overlay and follow panel stop at 0.3.
      if (scroll > titleOffset) {
        activity.setScreenTitle(title.name);
        headerView.titleView.setText("");
      } else {
        final float normalized = ((float)(titleOffset - scroll) / titleOffset);
        headerView.titleView.setAlpha(clampUnitFloat(normalized));
        float panelAlpha = clampFloat(normalized, 0.3f, 1f);
        headerView.spotlightOverlay.setAlpha(panelAlpha);
        RelativeLayout followPanel = headerView.followPanel;
        // The phone follow panel is used when present, and otherwise the tablet one.
        if (followPanel != null || (followPanel = headerView.tabletFollowPanel) != null) {
          followPanel.setAlpha(panelAlpha);
        }
        headerView.titleView.setText(title.name);
        activity.setScreenTitle("");
      }
      if (contentActionPanel != null) {
        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams) contentActionPanel.getLayoutParams();
        // The panel slides up as the title scrolls away. With panel height 56 and offset 500,
        // scroll 100 gives -400, clamped to -56 so the panel is hidden; scroll 470 gives -30; and
        // scroll of 500 or more gives 0, fully shown.
        params.bottomMargin =
            clampInt((int) scroll - titleOffset, -actionPanelHeight, 0);
        contentActionPanel.setLayoutParams(params);
      }
    }
  }

  /**
   * Clears loadingMore so the new season can page. A season with no episodes is loaded from page
   * one, and one that already has rows is shown again as it stands.
   */
  public void onSeasonSelected(final Season season) {
    loadingMore = false;
    if (season.episodes == null || season.episodes.isEmpty()) {
      loadSeasonEpisodes(season);
    } else {
      showSeason(season);
    }
  }

  /**
   * The silent flag is passed through to the header holder's follow button update.
   */
  public void setFollowButtonState(boolean silent) {
    if (getHeaderHolder() != null) {
      getHeaderHolder().updateFollowButton(actionBarFollowButton, silent);
    }
  }

  //*************** LISTENERS & CALLBACKS ******************************//

  @OnClick(R.id.spotlight) public void onClickSpotlight() {
    // Tapping the spotlight acts like the play button.
    if (headerListener != null) {
      headerListener.onPlay();
    }
  }

  @com.squareup.otto.Subscribe public void onClickToolbar(ToolbarClickEvent event) {
    // A tap on the toolbar scrolls the list back to its first row.
    if (episodeRecyclerView != null) {
      episodeRecyclerView.smoothScrollToPosition(0);
    }
  }

  @Override public void onPlayAsset(int assetId) {
    ((HomeActivity)activity).openAsset(assetId, null);
  }

  @Override public void onFollowToggled(boolean isFollowing, Title title) {
    // Used after a user toggle: it stores the new state on the given title and updates the button
    // with silent set to false.
    if (title != null) {
      title.isFollowing = isFollowing;
      setFollowButtonState(false);
    }
  }

  @Override public void onFollow(boolean isFollowing, Title title) {
    // Used when follow state is loaded: same as onFollowToggled but the button update is silent.
    if (title != null) {
      title.isFollowing = isFollowing;
      setFollowButtonState(true);
    }
  }

  @Override public int getLayoutId() {
    // onCreateView inflates fragment_main_content itself.
    return -1;
  }

  @Override public boolean isPaged() {
    return true;
  }

  @Override public String getScreenName() {
    return "mainContent";
  }

  @Override public boolean requestFollow(boolean follow, Title title) {
    // Returns true only when a logged-in user follows or unfollows a non-null title; a logged-out
    // user is sent to authentication and false is returned.
    if (userSession.isLoggedIn()) {
      if (title != null) {
        toggleFollowTracked(follow, title, followsService, this, analytics);
        return true;
      }
    } else {
      openAuth();
    }
    return false;
  }

  @Override public String getPageTitle(androidx.appcompat.app.AppCompatActivity activity) {
    // Empty until a title has been bound.
    return titleName != null ? titleName : "";
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the share chooser's result clears the share flag and the loading indicator.
    if (requestCode == SHARE_FINISH_CODE) {
      shareInProgress = false;
      hideLoading();
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The spotlight height depends on the screen, so it is recomputed, the image is reloaded at
    // the new size and the grid is rebound.
    updateSpotlightHeight();
    loadSpotlight(title);
    if (gridAdapter != null) {
      RecyclerView.Adapter episodeAdapter = gridAdapter;
      episodeAdapter.notifyDataSetChanged();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Enables the options menu that carries the share item.
    setHasOptionsMenu(true);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_content_detail, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The order matters: injection comes before any use of the services, binding before the list
    // and panel setup, and the header listener before the adapters.
    View view = inflater.inflate(R.layout.fragment_main_content, container, false);
    // Arguments are read only when neither field is set, as for a fragment recreated by the
    // system. contentId is read only when its key is present, because Bundle.getInt returns 0 for
    // a missing key.
    if (contentId == null && contentSlug == null && getArguments() != null) {
      if (getArguments().containsKey("contentId")) contentId = getArguments().getInt("contentId");
      contentSlug = getArguments().getString("contentSlug");
    }
    ((CApp) getActivity().getApplication()).getComponent().inject(this);
    ButterKnife.bind(this, view);
    eventBus.register(this);
    createHeaderListener();
    setupEpisodeList();
    updateSpotlightHeight();
    setupActionPanel();
    // The title request starts once the list has laid out its header, which the callbacks fill.
    episodeRecyclerView.post(new Runnable() {
      @Override public void run() {
        if (contentId != null) {
          loadTitleById(contentId);
        } else if (contentSlug != null) {
          loadTitleBySlug(contentSlug);
        }
      }
    });

    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the registration in onCreateView, so each created view registers once.
    eventBus.unregister(this);
  }

  @com.squareup.otto.Subscribe public void onLoginEvent(LoginEvent loginEvent) {
    // After login the per-user details are fetched again for the current title.
    if (title != null) {
      loadTitleDetails(title.id);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.share) {
      shareTitle();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @com.squareup.otto.Subscribe public void onWatchUpdated(WatchUpdatedEvent updated) {
    if (title != null) {
      // After a watch update, both the title details and the stats of the reported assets are
      // refreshed.
      loadTitleDetails(title.id);
      loadWatchStats(updated.assets);
    }
  }

  /**
   * Fills the header's season dropdown; selecting an entry shows that season.
   *
   * @param seasons seasons to list
   */
  public void setupSeasonSpinner(final List<Season> seasons) {
    if (getHeaderHolder() != null) {
      getHeaderHolder().setSeasons(activity, seasons, new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
          // Positions outside the list are ignored.
          if (seasons.size() > position) {
            onSeasonSelected(seasons.get(position));
          }
        }

        @Override public void onNothingSelected(AdapterView<?> adapterView) {
        }
      });
    }
  }

  /**
   * Loads the spotlight image and binds the header for the given title.
   *
   * @param title Title object
   * @param callback handles follow button callbacks
   * @param addDropdown whether to add season dropdown spinner to header
   */
  public void setupWatchAssetAndHeader(Title title, FollowCallback callback,
      boolean addDropdown) {
    loadSpotlight(title);
    if (getHeaderHolder() != null) {
      // Only logged-in sessions call toggleFollow before the header is bound with the title, the
      // callback and the dropdown flag.
      if (userSession.isLoggedIn()) {
        toggleFollow(title, followsService, this);
      }
      getHeaderHolder().bind(title, callback, addDropdown);
    }
  }
}
