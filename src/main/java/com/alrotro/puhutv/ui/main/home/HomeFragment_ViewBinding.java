/*
 * Fills the five HomeFragment view fields from the inflated home layout and clears them again in
 * unbind. Every lookup is required, so a layout missing one of these ids fails at bind time.
 * unbind may be called only once, and a second call throws IllegalStateException.
 */
package com.alrotro.puhutv.ui.main.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mainContentList = Utils.findRequiredViewAsType(source, R.id.mainContentList, "field 'mainContentList'", ListView.class);
    target.violateTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'violateTextView'", TextView.class);
    target.violateView = Utils.findRequiredViewAsType(source, R.id.violateView, "field 'violateView'", ConstraintLayout.class);
    target.closeImageButton = Utils.findRequiredViewAsType(source, R.id.closeImageButton, "field 'closeImageButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.mainContentList = null;
    target.violateTextView = null;
    target.violateView = null;
    target.closeImageButton = null;
  }
}
