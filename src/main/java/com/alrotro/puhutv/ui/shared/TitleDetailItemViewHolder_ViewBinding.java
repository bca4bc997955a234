/*
 * Wires a TitleDetailItemViewHolder to the views in its item layout. The constructor looks up each
 * required view by id and stores it in the holder's fields. It attaches click listeners that
 * forward to onClickPhoto or onClickRetry, and both titleLayout and titlePhoto forward to
 * onClickPhoto, so a tap on the container or on the image does the same thing. The three clickable
 * views are also kept in this binding's own fields so unbind can detach their listeners later.
 */
package com.alrotro.puhutv.ui.shared;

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

public class TitleDetailItemViewHolder_ViewBinding implements Unbinder {
  private TitleDetailItemViewHolder target;

  /**
   * Kept only so unbind can clear the listener set on this view.
   */
  private View titleLayoutView;

  private View titlePhotoView;

  private View titleRetryView;

  public TitleDetailItemViewHolder_ViewBinding(final TitleDetailItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.titleLayout, "field 'titleLayout' and method 'onClickPhoto'");
    // castView throws if the found view is not a ViewGroup.
    target.titleLayout = Utils.castView(view, R.id.titleLayout, "field 'titleLayout'", ViewGroup.class);
    titleLayoutView = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap does not open the
    // title twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.titlePhoto, "field 'titlePhoto' and method 'onClickPhoto'");
    target.titlePhoto = Utils.castView(view, R.id.titlePhoto, "field 'titlePhoto'", ImageView.class);
    titlePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhoto();
      }
    });
    // These views get no listener and are only assigned to the holder.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.titleInfo = Utils.findRequiredViewAsType(source, R.id.titleInfo, "field 'titleInfo'", TextView.class);
    target.titleType = Utils.findRequiredViewAsType(source, R.id.titleType, "field 'titleType'", TextView.class);
    target.titleLoading = Utils.findRequiredViewAsType(source, R.id.titleLoading, "field 'titleLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.titleRetry, "field 'titleRetry' and method 'onClickRetry'");
    target.titleRetry = Utils.castView(view, R.id.titleRetry, "field 'titleRetry'", ImageButton.class);
    titleRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
  }

  @Override
  public void unbind() {
    TitleDetailItemViewHolder target = this.target;
    // Unbind may run only once; a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails the check above.
    this.target = null;

    target.titleLayout = null;
    target.titlePhoto = null;
    target.titleName = null;
    target.titleInfo = null;
    target.titleType = null;
    target.titleLoading = null;
    target.titleRetry = null;

    // Listeners are removed so the views stop calling into the holder after unbinding.
    titleLayoutView.setOnClickListener(null);
    titleLayoutView = null;
    titlePhotoView.setOnClickListener(null);
    titlePhotoView = null;
    titleRetryView.setOnClickListener(null);
    titleRetryView = null;
  }
}
