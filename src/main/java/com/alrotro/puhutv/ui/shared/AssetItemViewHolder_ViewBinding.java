/*
 * Binds views from an inflated item layout into the fields of an AssetItemViewHolder and attaches
 * debounced click listeners that call the holder's handlers. The constructor does all the lookups
 * and wiring at once. unbind() reverses it by clearing the holder's fields and removing each
 * listener. unbind() works only once, because a second call finds no target and throws. Both the
 * info button and the surrounding info layout route to the same onClickInfo handler.
 */
package com.alrotro.puhutv.ui.shared;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class AssetItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated unbind is detected.
   */
  private AssetItemViewHolder target;

  /**
   * Each of the four View fields keeps a clickable view so unbind() can detach its listener after
   * the holder's own field has been cleared.
   */
  private View segmentContainerView;

  private View infoButtonView;

  private View retryButtonView;

  private View infoLayoutView;

  public AssetItemViewHolder_ViewBinding(final AssetItemViewHolder target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the source hierarchy, the lookup fails and the quoted description
    // is used in the error message.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.infoText, "field 'infoText'", TextView.class);
    target.videoProgress = Utils.findRequiredViewAsType(source, R.id.videoProgress, "field 'videoProgress'", FrameLayout.class);
    target.videoProgressPassive = Utils.findRequiredViewAsType(source, R.id.videoProgressPassive, "field 'videoProgressPassive'", FrameLayout.class);
    // The view is found once and then cast, so the same instance becomes both the holder field and
    // the listener target.
    view = Utils.findRequiredView(source, R.id.infoButton, "field 'infoButton' and method 'onClickInfo'");
    target.infoButton = Utils.castView(view, R.id.infoButton, "field 'infoButton'", ImageButton.class);
    infoButtonView = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another one, so a
    // fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInfo();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.segmentContainer, "field 'segmentContainer' and method 'onClickContent'");
    target.segmentContainer = Utils.castView(view, R.id.segmentContainer, "field 'segmentContainer'", RelativeLayout.class);
    segmentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.retryButton, "field 'retryButton' and method 'onClickRetry'");
    target.retryButton = Utils.castView(view, R.id.retryButton, "field 'retryButton'", ImageButton.class);
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
    // Tapping anywhere on the info layout does the same thing as tapping the info button.
    view = Utils.findRequiredView(source, R.id.infoLayout, "field 'infoLayout' and method 'onClickInfo'");
    target.infoLayout = Utils.castView(view, R.id.infoLayout, "field 'infoLayout'", RelativeLayout.class);
    infoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInfo();
      }
    });
  }

  @Override
  public void unbind() {
    AssetItemViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise dereference views that have already
    // been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.titleText = null;
    target.infoText = null;
    target.videoProgress = null;
    target.videoProgressPassive = null;
    target.infoButton = null;
    target.progressBar = null;
    target.segmentContainer = null;
    target.retryButton = null;
    target.infoLayout = null;

    // Removing the listeners stops views that outlive this binding from keeping the holder
    // reachable through the anonymous listeners.
    segmentContainerView.setOnClickListener(null);
    segmentContainerView = null;
    infoButtonView.setOnClickListener(null);
    infoButtonView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
    infoLayoutView.setOnClickListener(null);
    infoLayoutView = null;
  }
}
