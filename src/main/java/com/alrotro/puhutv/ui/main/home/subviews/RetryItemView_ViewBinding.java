/*
 * Connects the retry button in a RetryItemView layout to that view's onClickRetry method and
 * removes the connection on unbind. The listener is a debouncing one, which drops a repeat click
 * that arrives before the previous one has been handled.
 */
package com.alrotro.puhutv.ui.main.home.subviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class RetryItemView_ViewBinding implements Unbinder {
  private RetryItemView target;

  /**
   * Kept so unbind can remove the click listener, which holds a reference to target.
   */
  private View retryButtonView;

  public RetryItemView_ViewBinding(final RetryItemView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.retryButton, "method 'onClickRetry'");
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling the field means a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops the anonymous class's reference to the target view.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
