/*
 * Fills DescriptionPanelView's view fields by looking each id up under a source view, and routes
 * clicks on the button row to onClickExpand. unbind nulls every field and removes that click
 * listener, and a second unbind throws IllegalStateException because target is already cleared.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class DescriptionPanelView_ViewBinding implements Unbinder {
  private DescriptionPanelView target;

  /**
   * The row is kept here so unbind can still remove its click listener after the target's own
   * field has been nulled.
   */
  private View expandButtonLayoutView;

  public DescriptionPanelView_ViewBinding(final DescriptionPanelView target, View source) {
    this.target = target;

    View view;
    // Fails if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.expandTextView = Utils.findRequiredViewAsType(source, R.id.expandTextView, "field 'expandTextView'", ExpandableTextView.class);
    target.expandButton = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'expandButton'", ImageButton.class);
    target.expandIcon = Utils.findRequiredViewAsType(source, R.id.expandIcon, "field 'expandIcon'", ImageView.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.expandButtonLayout, "field 'expandButtonLayout' and method 'onClickExpand'");
    target.expandButtonLayout = Utils.castView(view, R.id.expandButtonLayout, "field 'expandButtonLayout'", LinearLayout.class);
    expandButtonLayoutView = view;
    // Debouncing wrapper, so a burst of taps does not toggle the panel several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickExpand();
      }
    });
    target.showMoreText = Utils.findRequiredViewAsType(source, R.id.showMoreText, "field 'showMoreText'", TextView.class);
    target.descriptionLayout = Utils.findRequiredViewAsType(source, R.id.descriptionLayout, "field 'descriptionLayout'", LinearLayout.class);
    target.placeholderLayout = Utils.findRequiredViewAsType(source, R.id.placeholderLayout, "field 'placeholderLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DescriptionPanelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above and throw.
    this.target = null;

    target.expandTextView = null;
    target.expandButton = null;
    target.expandIcon = null;
    target.expandButtonLayout = null;
    target.showMoreText = null;
    target.descriptionLayout = null;
    target.placeholderLayout = null;

    expandButtonLayoutView.setOnClickListener(null);
    expandButtonLayoutView = null;
  }
}
