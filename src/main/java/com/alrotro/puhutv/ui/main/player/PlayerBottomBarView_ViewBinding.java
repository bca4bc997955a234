/*
 * Wires a PlayerBottomBarView to the child views under a source view. It fills the seven view
 * fields, then attaches debouncing click listeners that call onClickClose, onClickPlay and
 * onClickExpand. unbind reverses both steps and works only once.
 */
package com.alrotro.puhutv.ui.main.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class PlayerBottomBarView_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null target marks the bindings as cleared.
   */
  private PlayerBottomBarView target;

  private View playerMiniCloseView;

  private View playerPlayMiniView;

  /**
   * The bar body has a click handler but no field in the target, so this reference is the only way
   * unbind can reach it.
   */
  private View playerBottomBarView;

  public PlayerBottomBarView_ViewBinding(final PlayerBottomBarView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and uses
    // the description string to name the field.
    target.playerMiniTitle = Utils.findRequiredViewAsType(source, R.id.playerMiniTitle, "field 'playerMiniTitle'", TextView.class);
    target.playerMiniAsset = Utils.findRequiredViewAsType(source, R.id.playerMiniAsset, "field 'playerMiniAsset'", TextView.class);
    target.playerMiniThumbnail = Utils.findRequiredViewAsType(source, R.id.playerMiniThumbnail, "field 'playerMiniThumbnail'", ImageView.class);
    target.playerMiniProgress = Utils.findRequiredViewAsType(source, R.id.playerMiniProgress, "field 'playerMiniProgress'", FrameLayout.class);
    target.playerMiniProgressWrapper = Utils.findRequiredViewAsType(source, R.id.playerMiniProgressWrapper, "field 'playerMiniProgressWrapper'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.playerMiniClose, "field 'playerMiniClose' and method 'onClickClose'");
    target.playerMiniClose = Utils.castView(view, R.id.playerMiniClose, "field 'playerMiniClose'", ImageButton.class);
    playerMiniCloseView = view;
    // DebouncingOnClickListener ignores further taps until the current one is handled, so a fast
    // double tap sends one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    // onClickPlay alone handles this button: it expands when not casting, so one tap sends one
    // action.
    view = Utils.findRequiredView(source, R.id.playerPlayMini, "field 'playerPlayMini' and method 'onClickPlay'");
    target.playerPlayMini = Utils.castView(view, R.id.playerPlayMini, "field 'playerPlayMini'", ImageButton.class);
    playerPlayMiniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.playerBottomBar, "method 'onClickExpand'");
    playerBottomBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExpand();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerBottomBarView target = this.target;
    // A second unbind fails fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerMiniTitle = null;
    target.playerMiniAsset = null;
    target.playerMiniThumbnail = null;
    target.playerMiniProgress = null;
    target.playerMiniProgressWrapper = null;
    target.playerMiniClose = null;
    target.playerPlayMini = null;

    // Removing the listeners stops the views from calling into the released target.
    playerMiniCloseView.setOnClickListener(null);
    playerMiniCloseView = null;
    playerPlayMiniView.setOnClickListener(null);
    playerPlayMiniView = null;
    playerBottomBarView.setOnClickListener(null);
    playerBottomBarView = null;
  }
}
