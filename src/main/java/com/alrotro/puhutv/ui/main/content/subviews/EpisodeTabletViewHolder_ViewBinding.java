/*
 * Assigns EpisodeTabletViewHolder's view fields by looking each id up under a source view, and
 * attaches debouncing click listeners that call onClickPhoto for the photo and onClickRetry for
 * the retry button. Each lookup fails if the id is absent or the view has another type, with the
 * quoted text naming the field in the error. unbind nulls every field, removes both click
 * listeners and clears its own references; a second unbind throws IllegalStateException because
 * target is already null.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class EpisodeTabletViewHolder_ViewBinding implements Unbinder {
  private EpisodeTabletViewHolder target;

  /**
   * These hold the two clickable views so unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View episodePhotoView;
  private View episodeRetryView;

  public EpisodeTabletViewHolder_ViewBinding(final EpisodeTabletViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the photo field and its click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.episodePhoto, "field 'episodePhoto' and method 'onClickPhoto'");
    target.episodePhoto = Utils.castView(view, R.id.episodePhoto, "field 'episodePhoto'", ImageView.class);
    episodePhotoView = view;
    // The debouncing wrapper keeps a rapid double tap from opening the same content twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickPhoto();
      }
    });
    target.episodeName = Utils.findRequiredViewAsType(source, R.id.episodeName, "field 'episodeName'", TextView.class);
    target.episodeSummary = Utils.findRequiredViewAsType(source, R.id.episodeSummary, "field 'episodeSummary'", TextView.class);
    target.episodeLayout = Utils.findRequiredViewAsType(source, R.id.episodeLayout, "field 'episodeLayout'", ViewGroup.class);
    target.episodeLoading = Utils.findRequiredViewAsType(source, R.id.episodeLoading, "field 'episodeLoading'", ProgressBar.class);
    // Same pattern as the photo: the retry view is stored, cast to ImageButton and given its click
    // handler.
    view = Utils.findRequiredView(source, R.id.episodeRetry, "field 'episodeRetry' and method 'onClickRetry'");
    target.episodeRetry = Utils.castView(view, R.id.episodeRetry, "field 'episodeRetry'", ImageButton.class);
    episodeRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRetry();
      }
    });
    target.watchedMarker = Utils.findRequiredViewAsType(source, R.id.watchedMarker, "field 'watchedMarker'", ImageView.class);
    target.episodePhotoHolder = Utils.findRequiredViewAsType(source, R.id.episodePhotoHolder, "field 'episodePhotoHolder'", ViewGroup.class);
    target.episodeProgressHolder = Utils.findRequiredViewAsType(source, R.id.episodeProgressHolder, "field 'episodeProgressHolder'", ViewGroup.class);
    target.episodeProgress = Utils.findRequiredViewAsType(source, R.id.episodeProgress, "field 'episodeProgress'", ViewGroup.class);
    target.episodeWatchMarkerOverlay = Utils.findRequiredViewAsType(source, R.id.episodeWatchMarkerOverlay, "field 'episodeWatchMarkerOverlay'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    EpisodeTabletViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.episodePhoto = null;
    target.episodeName = null;
    target.episodeSummary = null;
    target.episodeLayout = null;
    target.episodeLoading = null;
    target.episodeRetry = null;
    target.watchedMarker = null;
    target.episodePhotoHolder = null;
    target.episodeProgressHolder = null;
    target.episodeProgress = null;
    target.episodeWatchMarkerOverlay = null;

    // Listeners are removed so the views no longer call back into the holder after unbinding.
    episodePhotoView.setOnClickListener(null);
    episodePhotoView = null;
    episodeRetryView.setOnClickListener(null);
    episodeRetryView = null;
  }
}
