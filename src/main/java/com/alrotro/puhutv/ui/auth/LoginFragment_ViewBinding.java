/*
 * Wires the login fragment's layout to its fields and click handlers, and undoes that wiring. The
 * constructor looks up each required view in the inflated source view and stores it on the
 * fragment. For clickable views it also attaches a debouncing listener that calls back into the
 * fragment, and unbind later clears those fields and listeners. The five private View fields exist
 * only so unbind can detach listeners, and target doubles as the bound flag, so unbind can succeed
 * once per construction.
 */
package com.alrotro.puhutv.ui.auth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;
import com.facebook.login.widget.LoginButton;
import com.huawei.hms.support.hwid.ui.HuaweiIdAuthButton;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View forgotPasswordLinkView;

  private View registerLinkView;

  private View loginButtonView;

  private View hiLoginButtonView;

  private View loginBackgroundView;

  /**
   * Each lookup throws if the id is absent from source, and the quoted description names the field
   * or method that needed it, so a layout missing any of these ids fails at bind time rather than
   * later.
   */
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.emailText = Utils.findRequiredViewAsType(source, R.id.inputEmail, "field 'emailText'", EditText.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'passwordText'", EditText.class);
    // The login button is found once as a plain View and then cast for the field, so the same
    // instance carries both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'onClickLogin'");
    target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once after
    // the previous click, so a fast double tap calls onClickLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPasswordLink, "field 'forgotPasswordLink' and method 'onClickForgotPassword'");
    target.forgotPasswordLink = Utils.castView(view, R.id.forgotPasswordLink, "field 'forgotPasswordLink'", TextView.class);
    forgotPasswordLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgotPassword();
      }
    });
    target.fbLoginButton = Utils.findRequiredViewAsType(source, R.id.fbLoginButton, "field 'fbLoginButton'", LoginButton.class);
    target.fbLoginProgressBar = Utils.findRequiredViewAsType(source, R.id.fbLoginProgressBar, "field 'fbLoginProgressBar'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.registerLink, "field 'registerLink' and method 'onClickRegister'");
    target.registerLink = Utils.castView(view, R.id.registerLink, "field 'registerLink'", TextView.class);
    registerLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
    target.orSeparator = Utils.findRequiredViewAsType(source, R.id.orSeparator, "field 'orSeparator'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.hiLoginButton, "field 'hiLoginButton' and method 'onHiClick'");
    target.hiLoginButton = Utils.castView(view, R.id.hiLoginButton, "field 'hiLoginButton'", HuaweiIdAuthButton.class);
    hiLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHiClick();
      }
    });
    target.huaweiContainer = Utils.findRequiredViewAsType(source, R.id.huaweiContainer, "field 'huaweiContainer'", FrameLayout.class);
    // The background view has no field on the fragment; it is bound only for onClickBackground,
    // and loginBackgroundView keeps it so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.loginBackground, "method 'onClickBackground'");
    loginBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackground();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment outlive its view without holding the old view
    // hierarchy.
    target.emailText = null;
    target.passwordText = null;
    target.loginButton = null;
    target.forgotPasswordLink = null;
    target.fbLoginButton = null;
    target.fbLoginProgressBar = null;
    target.scrollView = null;
    target.registerLink = null;
    target.orSeparator = null;
    target.hiLoginButton = null;
    target.huaweiContainer = null;

    // Each anonymous listener captures target, so detaching them drops the view-to-fragment
    // reference; the saved views are then nulled too.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    forgotPasswordLinkView.setOnClickListener(null);
    forgotPasswordLinkView = null;
    registerLinkView.setOnClickListener(null);
    registerLinkView = null;
    hiLoginButtonView.setOnClickListener(null);
    hiLoginButtonView = null;
    loginBackgroundView.setOnClickListener(null);
    loginBackgroundView = null;
  }
}
