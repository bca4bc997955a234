/*
 * Points a SpotlightContainerView's pager and indicator fields at their views in the inflated
 * layout and clears both on unbind. Each lookup fails if its id is missing or the view has another
 * type, so the container can rely on both fields being set after binding.
 */
package com.alrotro.puhutv.ui.main.home.containers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.ui.components.looppager.LoopViewPager;

import me.relex.circleindicator.CircleIndicator;

public class SpotlightContainerView_ViewBinding implements Unbinder {
  private SpotlightContainerView target;

  public SpotlightContainerView_ViewBinding(SpotlightContainerView target, View source) {
    this.target = target;

    // LoopViewPager is the exact type required, so a plain ViewPager with this id would fail the
    // type check.
    target.spotlightPager = Utils.findRequiredViewAsType(source, R.id.spotlightPager, "field 'spotlightPager'", LoopViewPager.class);
    target.spotlightIndicator = Utils.findRequiredViewAsType(source, R.id.spotlightIndicator, "field 'spotlightIndicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    SpotlightContainerView target = this.target;
    // target is nulled on the first call, so unbinding twice throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spotlightPager = null;
    target.spotlightIndicator = null;
  }
}
