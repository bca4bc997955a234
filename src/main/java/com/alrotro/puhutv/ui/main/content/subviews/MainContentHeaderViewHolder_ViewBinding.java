/*
 * Binds the header view holder's fields to the views of a layout root and wires its click
 * handlers, then undoes both in unbind. The constructor looks up each view by id. Required views
 * make binding fail when they are missing. The follow panels, detail panel, episodes layout,
 * tablet buttons, playlist container and gradient parts may be absent and are then left null. The
 * spotlight overlay and its play button both forward to onClickSpotlight. Each view that got a
 * listener is also kept in a private field so that unbind can detach it, and unbind may run only
 * once per binding.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.ui.shared.PlaylistContainerView;

public class MainContentHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind sets this to null, which is how a second unbind
   * is detected.
   */
  private MainContentHeaderViewHolder target;

  /**
   * The clickable views are held here only so that unbind can remove their listeners after the
   * holder's own fields have been cleared.
   */
  private View spotlightOverlayView;

  private View spotlightPlayButtonView;

  private View episodesButtonView;

  private View contentInfoButtonView;

  private View seasonRetryView;

  public MainContentHeaderViewHolder_ViewBinding(final MainContentHeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.spotlightOverlay, "field 'spotlightOverlay' and method 'onClickSpotlight'");
    target.spotlightOverlay = Utils.castView(view, R.id.spotlightOverlay, "field 'spotlightOverlay'", RelativeLayout.class);
    spotlightOverlayView = view;
    // Each handler only forwards to the holder. ButterKnife's debouncing base class filters rapid
    // repeat clicks before doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSpotlight();
      }
    });
    view = Utils.findRequiredView(source, R.id.spotlightPlayButton, "field 'spotlightPlayButton' and method 'onClickSpotlight'");
    target.spotlightPlayButton = Utils.castView(view, R.id.spotlightPlayButton, "field 'spotlightPlayButton'", ImageButton.class);
    spotlightPlayButtonView = view;
    // This uses the same handler as the overlay, so tapping either the play button or the overlay
    // has the same effect.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSpotlight();
      }
    });
    // These are optional lookups. A layout may omit these ids, which leaves the field null instead
    // of failing, so code using the holder has to null-check them.
    target.followPanel = Utils.findOptionalViewAsType(source, R.id.followPanel, "field 'followPanel'", FollowPanelView.class);
    target.tabletFollowPanel = Utils.findOptionalViewAsType(source, R.id.tabletFollowPanel, "field 'tabletFollowPanel'", FollowPanelView.class);
    target.contentDetail = Utils.findOptionalViewAsType(source, R.id.contentDetail, "field 'contentDetail'", ContentDetailPanelView.class);
    target.episodesLayout = Utils.findOptionalViewAsType(source, R.id.episodesLayout, "field 'episodesLayout'", ViewGroup.class);
    // The button is looked up with plain findViewById because it may be absent. The listener and
    // the unbind reference are set only when the view exists.
    view = source.findViewById(R.id.episodesButton);
    target.episodesButton = Utils.castView(view, R.id.episodesButton, "field 'episodesButton'", Button.class);
    if (view != null) {
      episodesButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEpisodesTab();
        }
      });
    }
    // Same optional pattern as the episodes button, forwarding to onClickContentInfo.
    view = source.findViewById(R.id.contentInfoButton);
    target.contentInfoButton = Utils.castView(view, R.id.contentInfoButton, "field 'contentInfoButton'", Button.class);
    if (view != null) {
      contentInfoButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickContentInfo();
        }
      });
    }
    target.tabletButtonLayout = Utils.findOptionalViewAsType(source, R.id.tabletButtonLayout, "field 'tabletButtonLayout'", LinearLayout.class);
    // The season spinner, loading indicator, retry button and season layout are required, so every
    // layout bound here must contain them.
    target.seasonSpinner = Utils.findRequiredViewAsType(source, R.id.seasonSpinner, "field 'seasonSpinner'", Spinner.class);
    target.seasonLoading = Utils.findRequiredViewAsType(source, R.id.seasonLoading, "field 'seasonLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.seasonRetry, "field 'seasonRetry' and method 'onClickSeasonRetry'");
    target.seasonRetry = Utils.castView(view, R.id.seasonRetry, "field 'seasonRetry'", ImageButton.class);
    seasonRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSeasonRetry();
      }
    });
    target.seasonLayout = Utils.findRequiredViewAsType(source, R.id.seasonLayout, "field 'seasonLayout'", ViewGroup.class);
    target.playlistContainerView = Utils.findOptionalViewAsType(source, R.id.playlistContainerView, "field 'playlistContainerView'", PlaylistContainerView.class);
    // The gradient parts are kept as plain Views with no type check, and are null when the layout
    // lacks them.
    target.spotlightGradientPart1 = source.findViewById(R.id.spotlightGradientPart1);
    target.spotlightGradientPart2 = source.findViewById(R.id.spotlightGradientPart2);
  }

  @Override
  public void unbind() {
    MainContentHeaderViewHolder target = this.target;
    // A second unbind throws instead of silently clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.spotlightOverlay = null;
    target.spotlightPlayButton = null;
    target.followPanel = null;
    target.tabletFollowPanel = null;
    target.contentDetail = null;
    target.episodesLayout = null;
    target.episodesButton = null;
    target.contentInfoButton = null;
    target.tabletButtonLayout = null;
    target.seasonSpinner = null;
    target.seasonLoading = null;
    target.seasonRetry = null;
    target.seasonLayout = null;
    target.playlistContainerView = null;
    target.spotlightGradientPart1 = null;
    target.spotlightGradientPart2 = null;

    // The required clickables are always recorded by a successful constructor, so they are cleared
    // without checks. The two optional buttons are guarded because their fields stay null when
    // those views were absent.
    spotlightOverlayView.setOnClickListener(null);
    spotlightOverlayView = null;
    spotlightPlayButtonView.setOnClickListener(null);
    spotlightPlayButtonView = null;
    if (episodesButtonView != null) {
      episodesButtonView.setOnClickListener(null);
      episodesButtonView = null;
    }
    if (contentInfoButtonView != null) {
      contentInfoButtonView.setOnClickListener(null);
      contentInfoButtonView = null;
    }
    seasonRetryView.setOnClickListener(null);
    seasonRetryView = null;
  }
}
