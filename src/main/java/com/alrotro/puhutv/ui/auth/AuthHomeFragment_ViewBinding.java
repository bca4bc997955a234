/*
 * Connects AuthHomeFragment to its inflated layout. The constructor, reached through
 * ButterKnife.bind in onCreateView, fills the textureView field and attaches click listeners that
 * forward the close, login and register views to the fragment's handlers. unbind reverses this,
 * and a second call throws IllegalStateException.
 */
package com.alrotro.puhutv.ui.auth;

import android.view.TextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class AuthHomeFragment_ViewBinding implements Unbinder {
  private AuthHomeFragment target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View closeView;

  private View loginLinkView;

  private View registerLinkView;

  public AuthHomeFragment_ViewBinding(final AuthHomeFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id; the description string names the field or
    // method in that error.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", TextureView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClickClose'");
    closeView = view;
    // DebouncingOnClickListener ignores clicks that arrive before a re-enable it posts to the view
    // has run, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginLink, "method 'onClickLogin'");
    loginLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.registerLink, "method 'onClickRegister'");
    registerLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRegister();
      }
    });
  }

  @Override
  public void unbind() {
    AuthHomeFragment target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textureView = null;

    closeView.setOnClickListener(null);
    closeView = null;
    loginLinkView.setOnClickListener(null);
    loginLinkView = null;
    registerLinkView.setOnClickListener(null);
    registerLinkView = null;
  }
}
