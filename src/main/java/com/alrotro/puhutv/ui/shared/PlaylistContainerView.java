/*
 * Shows one playlist as a horizontal, paged row of assets. setPlaylist() attaches a Playlist
 * model, which may happen on a reused view. It restores the scroll position saved on that model
 * and appends a loading placeholder when more pages exist. The adapter then calls loadNextPage()
 * through ContentPageListener to fetch further pages of seven. A successful reply swaps the
 * placeholder for the new assets, while a failure appends a retry item whose callback asks for the
 * same page again. requestId lets callbacks from a previous playlist be ignored. The scroll
 * listener writes position and offset back into the model and keeps navigation disabled while the
 * row moves.
 */
package com.alrotro.puhutv.ui.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.data.api.SegmentService;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.containables.Playlist;
import com.alrotro.puhutv.data.model.containables.RetryData;
import com.alrotro.puhutv.data.response.PlaylistResponse;
import com.alrotro.puhutv.util.InputUtils;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;
import com.alrotro.puhutv.ui.components.ContentPageListener;
import com.alrotro.puhutv.ui.components.PreloadLayoutManager;
import com.alrotro.puhutv.ui.main.HomeActivity;

import javax.inject.Inject;

import rx.functions.Action1;

public class PlaylistContainerView extends RelativeLayout implements ContentPageListener {

  /**
   * Created in the constructor, before inflation binds playlistList, and attached in
   * onFinishInflate().
   */
  private final PreloadLayoutManager layoutManager;
  @BindView(R.id.playlistList)
  RecyclerView playlistList;
  @BindView(R.id.playlistTitle)
  TextView playlistTitle;
  @Inject
  SegmentService segmentService;
  @Inject
  AnalyticsTracker analytics;
  private Playlist playlist;
  private PlaylistAdapter adapter;
  /**
   * Blocks overlapping page requests. It is cleared on success or by the retry callback, not on
   * error, so paging stays stopped until the user retries.
   */
  private boolean loading = false;
  private int index;
  /**
   * Each request captures the value it incremented to. Any later request or rebinding bumps this
   * number, so older callbacks see a mismatch and return.
   */
  private int requestId;
  /**
   * True only while a request is in flight; setPlaylist() reads it to roll back the page counter.
   */
  private boolean requestPending;

  public PlaylistContainerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The context must be an AppCompatActivity whose application is CApp; otherwise these casts
    // throw ClassCastException.
    CApp app = (CApp) (((AppCompatActivity) context).getApplication());
    app.getComponent().inject(this);
    layoutManager = new PreloadLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    layoutManager.setExtraLayoutSpace(DeviceUtils.getScreenWidth(context) * 2);
  }

  public static int getViewId() {
    return R.layout.view_playlist_container;
  }

  /**
   * Adds a placeholder only when more pages exist and the last asset reports data. An empty list
   * gets no placeholder, and no second one is added behind an item without data.
   */
  private void addLoadingItem() {
    if (playlist != null && playlist.hasMore && playlist.assets.size() > 0
      && playlist.assets.get(playlist.assets.size() - 1).hasData()) {
      playlist.assets.add(new Asset(true));
    }
  }

  private void trackPlaylistScroll(String name) {
    analytics.trackListScroll(name, index);
  }

  private void refreshList() {
    // Does nothing until the view has been inflated and bound.
    if (playlistList != null) {
      playlistList.getAdapter().notifyDataSetChanged();
    }
  }

  private void setupAdapter() {
    adapter = new PlaylistAdapter(getContext(), playlist.assets, this, playlist.displayName, index);
    playlistList.setAdapter(adapter);
  }

  @Override
  public void loadNextPage() {
    if (loading || !playlist.hasMore) {
      return;
    }
    // Page 1 comes with the playlist itself, so paging continues at page 2
    playlist.currentPage = playlist.currentPage == 0 ? 2 : playlist.currentPage + 1;
    loading = true;
    final int id = ++requestId;
    requestPending = true;
    // Requests pages of seven assets for this playlist id.
    RxUtils.subscribe(segmentService.getPlaylist(playlist.id, playlist.currentPage, 7), new Action1<PlaylistResponse>() {
      @Override
      public void call(PlaylistResponse response) {
        if (id != requestId) {
          return;
        }
        requestPending = false;
        // Results are applied only once the list view is bound.
        if (playlistList != null) {
          // The old footer is removed before appending, so new assets follow the previous ones
          // directly; addLoadingItem() then puts a fresh placeholder at the end if hasMore is
          // still true.
          adapter.removeFooterItem();
          playlist.assets.addAll(response.data.assets);
          playlist.hasMore = response.data.hasMore;
          addLoadingItem();
          loading = false;
          refreshList();
        }
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        if (id != requestId) {
          return;
        }
        requestPending = false;
        Logger.error("T", "Playlist Response error", throwable);
        // The footer is removed so the retry item takes its place at the end of the list.
        if (adapter != null) {
          adapter.removeFooterItem();
        }
        playlist.assets.add(new Asset(new RetryData(new RetryData.RetryCallback() {
          @Override
          public void onClickRetry() {
            adapter.removeFooterItem();
            addLoadingItem();
            refreshList();
            // The page was advanced before the failed request, so it is stepped back here. For
            // example, a failed page 3 goes back to 2, and loadNextPage() requests 3 again.
            playlist.currentPage--;
            // Without this reset, loadNextPage() would return immediately because loading is still
            // true from the failed request.
            loading = false;
            loadNextPage();
          }
        })));
        refreshList();
      }
    });
  }

  public void setPlaylist(Playlist playlist, int index) {
    // A reused view being handed a different playlist: the old request state is reset before
    // switching.
    if (this.playlist != null && this.playlist != playlist) {
      // A page still in flight for the previous playlist is dropped, so that playlist re-requests it.
      if (requestPending) {
        // For example, a first request that moved currentPage from 0 to 2 leaves it at 1, and the
        // next loadNextPage() on that playlist yields 2 again.
        this.playlist.currentPage--;
      }
      // Makes the callbacks of any in-flight request stale for this view.
      requestId++;
      requestPending = false;
      loading = false;
    }
    this.playlist = playlist;
    this.index = index;

    // Restores the first visible position and left offset that onScrolled() saved on this playlist
    // model.
    layoutManager.scrollToPositionWithOffset(playlist.firstPosition, playlist.xOffset);

    addLoadingItem();

    // Before inflation the bound views are still null, so the title and adapter are set up only
    // once they exist.
    if (playlistTitle != null) {
      playlistTitle.setText(InputUtils.formatText(playlist.displayName));
      setupAdapter();
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);

    playlistList.setLayoutManager(layoutManager);
    // Two listeners are attached here: scroll-state changes toggle navigation, and scroll movement
    // records position and analytics.
    playlistList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Navigation in HomeActivity is enabled only while the row is idle, and disabled while it
        // is dragged or settling.
        if (getContext() instanceof HomeActivity) {
          ((HomeActivity) getContext()).setNavigationEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (playlist != null) {
          // Saves the first visible item and the left edge of its view so a later setPlaylist()
          // can restore the exact offset, which is often negative when the item is partly off
          // screen.
          playlist.firstPosition = layoutManager.findFirstVisibleItemPosition();
          View view = layoutManager.findViewByPosition(playlist.firstPosition);
          if (view != null) {
            playlist.xOffset = view.getLeft();
            // The scroll is reported at most once per playlist model, on the first movement toward
            // later items (dx > 0).
            if (dx > 0 && !playlist.startedScroll) {
              playlist.startedScroll = true;
              trackPlaylistScroll(playlist.displayName);
            }
          }
        }
      }
    });
  }
}
