/*
 * Shows one segment as a horizontal, paged row of titles, following the same flow as the playlist
 * row. setSegment() binds a Segment model, restores its saved scroll position and appends a
 * loading placeholder. The adapter calls loadNextPage() to fetch further pages of seven titles. A
 * reply replaces the placeholder, while a failure appends a retry item that asks for the same page
 * again. requestId discards replies that belong to a segment the view no longer shows. The scroll
 * listener saves position and offset into the model and disables HomeActivity navigation until
 * scrolling is idle.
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
import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.data.model.containables.RetryData;
import com.alrotro.puhutv.data.model.containables.Segment;
import com.alrotro.puhutv.data.response.SegmentResponse;
import com.alrotro.puhutv.util.InputUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;
import com.alrotro.puhutv.ui.components.CLinearLayoutManager;
import com.alrotro.puhutv.ui.components.ContentPageListener;
import com.alrotro.puhutv.ui.main.HomeActivity;

import javax.inject.Inject;

import rx.functions.Action1;

public class SegmentContainerView extends RelativeLayout implements ContentPageListener {

  /**
   * Created in the constructor and attached to segmentList only after inflation in
   * onFinishInflate().
   */
  private final CLinearLayoutManager layoutManager;
  @BindView(R.id.segmentTitle)
  TextView segmentTitle;
  @BindView(R.id.segmentList)
  RecyclerView segmentList;
  @Inject
  SegmentService segmentService;
  @Inject
  AnalyticsTracker analytics;
  private Segment segment;
  private SegmentAdapter adapter;
  /**
   * Set when a page request starts. It is reset on success or retry but stays set after an error,
   * so scrolling cannot trigger requests until the user retries.
   */
  private boolean loading = false;
  private int index;
  /**
   * Incremented by every request and by switching segments; a callback whose captured id differs
   * from this value is ignored.
   */
  private int requestId;
  private boolean requestPending;

  public SegmentContainerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Requires an AppCompatActivity context with a CApp application, or the casts throw.
    CApp app = (CApp) (((AppCompatActivity) context).getApplication());
    app.getComponent().inject(this);
    layoutManager = new CLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
  }

  public static int getViewId() {
    return R.layout.view_segment_container;
  }

  /**
   * Appends a loading Title only if more pages exist and the last title reports data, so an empty
   * list gets none and a second one is not added behind an item without data.
   */
  private void addLoadingItem() {
    if (segment != null && segment.hasMore && segment.titles.size() > 0
      && segment.titles.get(segment.titles.size() - 1).hasData()) {
      segment.titles.add(new Title(true));
    }
  }

  private void trackSegmentScroll(String name) {
    analytics.trackListScroll(name, index);
  }

  private void refreshList() {
    if (segmentList != null) {
      segmentList.getAdapter().notifyDataSetChanged();
    }
  }

  private void setupAdapter() {
    // The adapter is given the segment's own titles list, so additions made here show up after
    // refreshList().
    adapter = new SegmentAdapter(getContext(), segment.titles, this, 0, segment.displayName, index);
    segmentList.setAdapter(adapter);
  }

  @Override
  public void loadNextPage() {
    if (loading || !segment.hasMore) {
      return;
    }
    // Page 1 comes with the segment itself, so paging continues at page 2
    segment.currentPage = segment.currentPage == 0 ? 2 : segment.currentPage + 1;
    loading = true;
    final int id = ++requestId;
    requestPending = true;
    // Fetches the segment's next page with a page size of seven.
    RxUtils.subscribe(segmentService.getSegment(segment.id, segment.currentPage, 7), new Action1<SegmentResponse>() {
      @Override
      public void call(SegmentResponse response) {
        // A reply for an older request or a previous segment is dropped.
        if (id != requestId) {
          return;
        }
        requestPending = false;
        if (segmentList != null) {
          // Removing the footer first keeps new titles contiguous; a new placeholder is appended
          // afterwards only if the server reports more.
          adapter.removeFooterItem();
          segment.titles.addAll(response.data.titles);
          segment.hasMore = response.data.hasMore;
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
        Logger.error("T", "SegmentList Response error", throwable);
        if (adapter != null) {
          adapter.removeFooterItem();
        }
        // The retry item sits at the end of the list in place of the loading footer.
        segment.titles.add(new Title(new RetryData(new RetryData.RetryCallback() {
          @Override
          public void onClickRetry() {
            adapter.removeFooterItem();
            addLoadingItem();
            refreshList();
            // Undoes the advance made before the failed request. For example, a failed page 4 is
            // set back to 3 and requested again as 4.
            segment.currentPage--;
            // Needed because loading was left true after the error and would make loadNextPage()
            // return early.
            loading = false;
            loadNextPage();
          }
        })));
        refreshList();
      }
    });
  }

  public void setSegment(Segment segment, int index) {
    // Reset of request state happens only when a different segment replaces the current one;
    // rebinding the same instance keeps paging untouched.
    if (this.segment != null && this.segment != segment) {
      // A page still in flight for the previous segment is dropped, so that segment re-requests it.
      if (requestPending) {
        // For example, a request that had moved currentPage from 0 to 2 leaves 1 here, and the
        // next call moves it back to 2.
        this.segment.currentPage--;
      }
      // Invalidates callbacks of the previous segment's in-flight request.
      requestId++;
      requestPending = false;
      loading = false;
    }
    this.segment = segment;
    this.index = index;

    // Restores the position and offset that onScrolled() recorded for this segment.
    layoutManager.scrollToPositionWithOffset(segment.firstPosition, segment.xOffset);

    addLoadingItem();

    // Title text and adapter are set only after the views are bound by inflation.
    if (segmentTitle != null) {
      segmentTitle.setText(InputUtils.formatText(segment.displayName));
      setupAdapter();
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);

    segmentList.setLayoutManager(layoutManager);
    segmentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Navigation is allowed only in the idle scroll state.
        if (getContext() instanceof HomeActivity) {
          ((HomeActivity) getContext()).setNavigationEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (segment != null && layoutManager != null) {
          // Records the first visible title and its view's left edge so a later setSegment()
          // restores the same offset.
          segment.firstPosition = layoutManager.findFirstVisibleItemPosition();
          View view = layoutManager.findViewByPosition(segment.firstPosition);
          if (view != null) {
            segment.xOffset = view.getLeft();
            // The scroll is reported once per segment model, on its first scroll toward later
            // titles.
            if (dx > 0 && !segment.startedScroll) {
              segment.startedScroll = true;
              trackSegmentScroll(segment.displayName);
            }
          }
        }
      }
    });
  }
}
