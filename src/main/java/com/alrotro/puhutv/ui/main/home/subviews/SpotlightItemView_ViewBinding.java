/*
 * Points a SpotlightItemView's five child fields (thumbnail, title, description, play button and
 * frame) at their views in the inflated layout and clears all of them on unbind. Each lookup fails
 * if its id is missing or the view has another type, so the item view can use these fields without
 * null checks after binding.
 */
package com.alrotro.puhutv.ui.main.home.subviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class SpotlightItemView_ViewBinding implements Unbinder {
  private SpotlightItemView target;

  public SpotlightItemView_ViewBinding(SpotlightItemView target, View source) {
    this.target = target;

    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.spotlightTitle = Utils.findRequiredViewAsType(source, R.id.spotlightTitle, "field 'spotlightTitle'", TextView.class);
    target.spotlightInfo = Utils.findRequiredViewAsType(source, R.id.spotlightInfo, "field 'spotlightInfo'", TextView.class);
    target.spotlightButton = Utils.findRequiredViewAsType(source, R.id.spotlightButton, "field 'spotlightButton'", ImageButton.class);
    // Typed only as ViewGroup, so any layout container with this id passes the type check.
    target.spotlightFrame = Utils.findRequiredViewAsType(source, R.id.spotlightFrame, "field 'spotlightFrame'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SpotlightItemView target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.spotlightTitle = null;
    target.spotlightInfo = null;
    target.spotlightButton = null;
    target.spotlightFrame = null;
  }
}
