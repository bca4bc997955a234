/*
 * Looks up the main category title view in an inflated view tree and stores it on the
 * MainCategoryItemView, then clears that field again on unbind.
 */
package com.alrotro.puhutv.ui.main.category.subviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class MainCategoryItemView_ViewBinding implements Unbinder {
  private MainCategoryItemView target;

  public MainCategoryItemView_ViewBinding(MainCategoryItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so a
    // layout mismatch fails at bind time.
    target.mainCategoryTitle = Utils.findRequiredViewAsType(source, R.id.mainCategoryTitle, "field 'mainCategoryTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MainCategoryItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCategoryTitle = null;
  }
}
