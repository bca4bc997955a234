/*
 * Wires MainContentFragment's views from its layout: required views must exist, while the action
 * panel and its buttons may be absent and then stay null.
 */
package com.alrotro.puhutv.ui.main.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class MainContentFragment_ViewBinding implements Unbinder {
  private MainContentFragment target;

  /**
   * Kept so unbind can detach the click listener from the spotlight view.
   */
  private View spotlightView;

  public MainContentFragment_ViewBinding(final MainContentFragment target, View source) {
    this.target = target;

    target.spotlightLayout = Utils.findRequiredViewAsType(source, R.id.spotlightLayout, "field 'spotlightLayout'", RelativeLayout.class);
    View view;
    // One lookup feeds both the spotlightImage field and the click binding; castView then checks
    // that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.spotlight, "field 'spotlightImage' and method 'onClickSpotlight'");
    target.spotlightImage = Utils.castView(view, R.id.spotlight, "field 'spotlightImage'", ImageView.class);
    spotlightView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onClickSpotlight once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSpotlight();
      }
    });
    target.episodeRecyclerView = Utils.findRequiredViewAsType(source, R.id.episodeRecyclerView, "field 'episodeRecyclerView'", RecyclerView.class);
    // Optional lookups return null rather than throwing, so fragment code must null-check these
    // three fields.
    target.contentActionPanel = Utils.findOptionalViewAsType(source, R.id.contentActionPanel, "field 'contentActionPanel'", ViewGroup.class);
    target.actionBarFollowButton = Utils.findOptionalViewAsType(source, R.id.actionBarFollowButton, "field 'actionBarFollowButton'", Button.class);
    target.actionBarPlayButton = Utils.findOptionalViewAsType(source, R.id.actionBarPlayButton, "field 'actionBarPlayButton'", Button.class);
  }

  @Override
  public void unbind() {
    MainContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call throw.
    this.target = null;

    target.spotlightLayout = null;
    target.spotlightImage = null;
    target.episodeRecyclerView = null;
    target.contentActionPanel = null;
    target.actionBarFollowButton = null;
    target.actionBarPlayButton = null;

    // Removing the listener drops its reference to the fragment before the view reference itself
    // is cleared.
    spotlightView.setOnClickListener(null);
    spotlightView = null;
  }
}
