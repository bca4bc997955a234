/*
 * Connects a TitleDetailTabletItemViewHolder to its layout. titleWrapper and titleLoading are only
 * looked up and assigned. titlePhoto and titleRetry also get click listeners that forward to
 * onClickPhoto and onClickRetry, and those two views are kept here so unbind can remove their
 * listeners.
 */
package com.alrotro.puhutv.ui.shared;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class TitleDetailTabletItemViewHolder_ViewBinding implements Unbinder {
  private TitleDetailTabletItemViewHolder target;

  private View titlePhotoView;

  private View titleRetryView;

  public TitleDetailTabletItemViewHolder_ViewBinding(final TitleDetailTabletItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // text names the field in that error.
    target.titleWrapper = Utils.findRequiredViewAsType(source, R.id.titleWrapper, "field 'titleWrapper'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.titlePhoto, "field 'titlePhoto' and method 'onClickPhoto'");
    target.titlePhoto = Utils.castView(view, R.id.titlePhoto, "field 'titlePhoto'", ImageView.class);
    titlePhotoView = view;
    // The debouncing listener drops rapid repeat taps on the photo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhoto();
      }
    });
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
    TitleDetailTabletItemViewHolder target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleWrapper = null;
    target.titlePhoto = null;
    target.titleLoading = null;
    target.titleRetry = null;

    // Detaching the listeners stops the views from calling into the holder after its fields are
    // cleared.
    titlePhotoView.setOnClickListener(null);
    titlePhotoView = null;
    titleRetryView.setOnClickListener(null);
    titleRetryView = null;
  }
}
