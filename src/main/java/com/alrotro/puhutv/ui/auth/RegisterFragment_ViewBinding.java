/*
 * Connects the registration fragment's layout to its fields and click handlers. The constructor
 * resolves every required id in the source view and assigns it to the matching fragment field. It
 * also installs debouncing listeners that forward clicks to onClickRegister, onClickLogin,
 * onHiClick and onClickBackground, and unbind reverses all of it. The fragment must be bound
 * before it touches any of these fields, and after unbind they are all null, so fragment code that
 * may run later has to check them.
 */
package com.alrotro.puhutv.ui.auth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as cleared.
   */
  private RegisterFragment target;

  private View loginLinkView;

  private View registerButtonView;

  private View hiLoginButtonView;

  private View registerBackgroundView;

  /**
   * A missing id throws at once, and the quoted text names what required it, so every id here,
   * including the four password hint views, must exist in the register layout.
   */
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.emailText = Utils.findRequiredViewAsType(source, R.id.inputEmail, "field 'emailText'", EditText.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'passwordText'", EditText.class);
    // Found as a View and cast separately, so the one instance serves both the registerButton
    // field and its click handler.
    view = Utils.findRequiredView(source, R.id.registerButton, "field 'registerButton' and method 'onClickRegister'");
    target.registerButton = Utils.castView(view, R.id.registerButton, "field 'registerButton'", Button.class);
    registerButtonView = view;
    // Because the fragment's IME Done action calls performClick on this button, keyboard
    // submission also goes through this debounced listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
    target.fbLoginButton = Utils.findRequiredViewAsType(source, R.id.fbLoginButton, "field 'fbLoginButton'", LoginButton.class);
    target.fbLoginProgressBar = Utils.findRequiredViewAsType(source, R.id.fbLoginProgressBar, "field 'fbLoginProgressBar'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.loginLink, "field 'loginLink' and method 'onClickLogin'");
    target.loginLink = Utils.castView(view, R.id.loginLink, "field 'loginLink'", TextView.class);
    loginLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    target.orSeparator = Utils.findRequiredViewAsType(source, R.id.orSeparator, "field 'orSeparator'", ViewGroup.class);
    target.disclaimerTextView = Utils.findRequiredViewAsType(source, R.id.disclaimer, "field 'disclaimerTextView'", TextView.class);
    // The checkbox gets a field only; the fragment reads its state on submit and through the
    // notification check passed to the Facebook login setup.
    target.notificationCheckbox = Utils.findRequiredViewAsType(source, R.id.notificationCheckbox, "field 'notificationCheckbox'", CheckBox.class);
    target.commercialContactArticle = Utils.findRequiredViewAsType(source, R.id.commercialContactArticle, "field 'commercialContactArticle'", Button.class);
    target.pasWarningText = Utils.findRequiredViewAsType(source, R.id.pasValidation, "field 'pasWarningText'", TextView.class);
    target.secondPasWarningText = Utils.findRequiredViewAsType(source, R.id.secondPasValidation, "field 'secondPasWarningText'", TextView.class);
    target.thirdPasWarningText = Utils.findRequiredViewAsType(source, R.id.thirdPasValidation, "field 'thirdPasWarningText'", TextView.class);
    target.forthPasWarningText = Utils.findRequiredViewAsType(source, R.id.forthPasValidation, "field 'forthPasWarningText'", TextView.class);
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
    // No field receives this view; registerBackgroundView is kept only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.registerBackground, "method 'onClickBackground'");
    registerBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackground();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, the fragment's null checks on registerButton, notificationCheckbox
    // and scrollView are what keep later callbacks from failing.
    target.emailText = null;
    target.passwordText = null;
    target.registerButton = null;
    target.fbLoginButton = null;
    target.fbLoginProgressBar = null;
    target.scrollView = null;
    target.loginLink = null;
    target.orSeparator = null;
    target.disclaimerTextView = null;
    target.notificationCheckbox = null;
    target.commercialContactArticle = null;
    target.pasWarningText = null;
    target.secondPasWarningText = null;
    target.thirdPasWarningText = null;
    target.forthPasWarningText = null;
    target.hiLoginButton = null;
    target.huaweiContainer = null;

    // The anonymous listeners hold the fragment as target, so removing them ends the views'
    // references to it.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    loginLinkView.setOnClickListener(null);
    loginLinkView = null;
    hiLoginButtonView.setOnClickListener(null);
    hiLoginButtonView = null;
    registerBackgroundView.setOnClickListener(null);
    registerBackgroundView = null;
  }
}
