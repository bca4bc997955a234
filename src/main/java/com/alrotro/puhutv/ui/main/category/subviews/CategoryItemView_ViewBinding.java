/*
 * Binds the title text view of a CategoryItemView from an inflated view tree and later releases
 * it, following ButterKnife's Unbinder contract.
 */
package com.alrotro.puhutv.ui.main.category.subviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class CategoryItemView_ViewBinding implements Unbinder {
  private CategoryItemView target;

  public CategoryItemView_ViewBinding(CategoryItemView target, View source) {
    this.target = target;

    target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.categoryTitle, "field 'categoryTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryItemView target = this.target;
    // A second unbind call fails here, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitle = null;
  }
}
