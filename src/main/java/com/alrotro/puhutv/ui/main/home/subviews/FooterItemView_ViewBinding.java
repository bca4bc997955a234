/*
 * Points a FooterItemView's text field at its view in the inflated layout and clears it on unbind.
 * The lookup fails if the id is missing or is not a TextView.
 */
package com.alrotro.puhutv.ui.main.home.subviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class FooterItemView_ViewBinding implements Unbinder {
  private FooterItemView target;

  public FooterItemView_ViewBinding(FooterItemView target, View source) {
    this.target = target;

    target.footerText = Utils.findRequiredViewAsType(source, R.id.footerText, "field 'footerText'", TextView.class);
  }

  @Override
  public void unbind() {
    FooterItemView target = this.target;
    // target is nulled on the first call, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerText = null;
  }
}
