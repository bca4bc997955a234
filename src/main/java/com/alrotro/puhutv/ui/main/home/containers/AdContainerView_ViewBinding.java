/*
 * Points an AdContainerView's spinner field at its view in the inflated layout and clears it again
 * on unbind. A missing id or wrong view type fails inside findRequiredViewAsType.
 */
package com.alrotro.puhutv.ui.main.home.containers;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class AdContainerView_ViewBinding implements Unbinder {
  private AdContainerView target;

  public AdContainerView_ViewBinding(AdContainerView target, View source) {
    this.target = target;

    target.adLoading = Utils.findRequiredViewAsType(source, R.id.adLoading, "field 'adLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AdContainerView target = this.target;
    // target is nulled below, so a second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adLoading = null;
  }
}
