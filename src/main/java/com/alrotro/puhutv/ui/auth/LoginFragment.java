/*
 * Email and password sign-in screen that also hosts the Facebook button and, where Huawei Mobile
 * Services report available, the Huawei ID button. An email login validates the fields, disables
 * the buttons and shows the loading dialog, then calls SessionManager with this fragment as
 * LoginListener. Success finishes AuthActivity with RESULT_OK; failure re-enables the buttons and
 * shows the message. The Facebook and Huawei buttons are wired through AuthActivity, so their
 * results arrive there, and a failed Huawei sign-in comes back through showLoginError.
 */
package com.alrotro.puhutv.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.manager.SessionManager;
import com.alrotro.puhutv.core.repository.AuthRepository;
import com.alrotro.puhutv.util.EmailValidator;
import com.alrotro.puhutv.util.InputUtils;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.Logger;
import com.facebook.login.widget.LoginButton;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.support.hwid.ui.HuaweiIdAuthButton;

import javax.inject.Inject;

public class LoginFragment extends AuthFragment implements AuthRepository.LoginListener {

  @Inject
  SessionManager   presenter;
  @Inject
  AnalyticsTracker analytics;
  /**
   * Left null until getScreen defaults it to LOGIN.
   */
  private AnalyticsScreen   screen;
  @BindView(R.id.scrollView)
  ScrollView                scrollView;
  @BindView(R.id.inputEmail)
  EditText                  emailText;
  @BindView(R.id.inputPassword)
  EditText                  passwordText;
  @BindView(R.id.forgotPasswordLink)
  TextView                  forgotPasswordLink;
  @BindView(R.id.orSeparator)
  ViewGroup                 orSeparator;
  @BindView(R.id.fbLoginProgressBar)
  ProgressBar               fbLoginProgressBar;
  @BindView(R.id.loginButton)
  Button                    loginButton;
  @BindView(R.id.fbLoginButton)
  LoginButton               fbLoginButton;
  // Huawei Id
  @BindView(R.id.hiLoginButton)
  HuaweiIdAuthButton        hiLoginButton;
  @BindView(R.id.huaweiContainer)
  FrameLayout               huaweiContainer;

  @BindView(R.id.registerLink)
  TextView                  registerLink;

  /**
   * Called before an email login request so another request cannot start while one is pending;
   * enableButtons undoes it on failure.
   */
  private void disableButtons() {
    loginButton.setEnabled(false);

    if (fbLoginButton != null) {
      fbLoginButton.setEnabled(false);
    }

    if (hiLoginButton != null) {
      hiLoginButton.setEnabled(false);
    }
  }

  private void enableButtons() {
    if (loginButton != null) {
      loginButton.setEnabled(true);
    }

    if (fbLoginButton != null) {
      fbLoginButton.setEnabled(true);
    }

    if (hiLoginButton != null) {
      hiLoginButton.setEnabled(true);
    }
  }

  private AnalyticsScreen getScreen() {
    if (screen == null) {
      screen = AnalyticsScreen.LOGIN;
    }
    return screen;
  }

  /**
   * Handles errors like onLoginFailure; it is public so AuthActivity can report a failed Huawei
   * sign-in.
   */
  public void showLoginError(String message) {
    enableButtons();
    resetActivityView();
    if (message != null) {
      showMessage(message, true);
    }
  }

  /**
   * The email check decides isValid first, then an empty password forces false whatever the email
   * result. Example: a valid email with "" returns false, clears the email error and marks the
   * password field.
   */
  public boolean validateInputs(String email, String password) {

    boolean isValid = false;

    if (EmailValidator.isValidEmail(email)) {
      isValid = true;
      emailText.setError(null);
    } else {
      isValid = false;
      emailText.setError(getString(R.string.invalid_email_error));
    }

    if (password.isEmpty()) {
      isValid = false;
      passwordText.setError(getString(R.string.field_required_error));
    }

    return isValid;
  }

  //-- Callbacks

  @Override
  public void onLoginSuccess() {
    // Records an email login and returns the host's launching intent with RESULT_OK.
    analytics.trackLogin(false);
    analytics.trackEvent("Login", "Register", "Email");
    activity.setResult(Activity.RESULT_OK, activity.getIntent());
    activity.finish();
  }

  @Override
  public void onLoginFailure(String message) {
    enableButtons();
    resetActivityView();
    if (message != null) {
      showMessage(message, true);
    }
  }

  @Override
  public int getLayoutId() {
    return 0;
  }

  @Override
  public String getScreenName() {
    return "login";
  }

  @Override
  public String getPageTitle(AppCompatActivity activity) {
    return activity.getString(R.string.login_header);
  }

  @OnClick(R.id.loginBackground)
  public void onClickBackground() {
    hideKeyboardFor(scrollView);
  }

  @OnClick(R.id.forgotPasswordLink)
  public void onClickForgotPassword() {
    String email = InputUtils.getText(emailText);
    // The typed email, possibly empty, is handed on so the reset screen can be prefilled.
    activity.navigateTo(ResetPasswordFragment.newInstance(email));
  }

  @OnClick(R.id.loginButton)
  public void onClickLogin() {
    String email = InputUtils.getText(emailText);
    String password = InputUtils.getText(passwordText);

    // Invalid input goes through onLoginFailure with the validation message, which also hides the
    // loading dialog.
    if (validateInputs(email, password)) {
      disableButtons();
      hideProgress();
      // The buttons stay disabled until onLoginSuccess finishes the host or onLoginFailure
      // re-enables them.
      presenter.loginWithEmail(email, password, this);
    } else {
      onLoginFailure(getString(R.string.login_validation_error));
    }
  }

  @OnClick(R.id.registerLink)
  public void onClickRegister() {
    activity.navigateTo(new RegisterFragment());
  }

  //-- Activity lifecycle

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_login, container, false);
    ((CApp) getActivity().getApplication()).getComponent().inject(this);
    ButterKnife.bind(this, view);

    setupToolbar(view);

    // Passing no NotificationCheck makes every Facebook login from this screen send false as the
    // notification opt-in.
    activity.setupFacebookLogin(fbLoginButton, fbLoginProgressBar, null);

    passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's Done key submits as if login were tapped, so validation still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          loginButton.performClick();
          return true;
        }
        return false;
      }
    });

    passwordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (scrollView != null) {
          if (hasFocus) {
            // Scrolls so the email field is at the top of the scroll view while the password has
            // focus; losing focus scrolls back to the top.
            scrollView.smoothScrollTo(0, emailText.getTop());
          } else {
            scrollView.smoothScrollTo(0, 0);
          }
        }
      }
    });

    // The register link is shown only on tablets, where this is the first screen.
    if (DeviceUtils.isTablet(activity)) {
      InputUtils.setClickableLink(getString(R.string.not_yet_registered), getString(R.string.signup_header), registerLink);
    } else {
      registerLink.setVisibility(View.GONE);
    }

    int windowHeight = DeviceUtils.getWindowHeight(activity);
    int approximateHeightToHide = DeviceUtils.dpToPx(activity, 1100);
    Logger.logMessage("LoginFragment: ", windowHeight, approximateHeightToHide);

    // Example: at 2x density 1100dp is 2200 px, so a tablet window 1600 px high hides the
    // separator.
    if (DeviceUtils.isTablet(activity) && windowHeight <= approximateHeightToHide) {
      orSeparator.setVisibility(View.GONE);
    }
    analytics.trackScreen(getScreen());

    // Check Huawei Mobile services is available on Device:

    if (getActivity() != null) {
      int result = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(getActivity());
      // A result of 0 shows the Huawei login container; any other value hides it.
      if (result == 0) {
        huaweiContainer.setVisibility(View.VISIBLE);
      } else {
        huaweiContainer.setVisibility(View.GONE);
      }
    }

    return view;
  }

  @OnClick(R.id.hiLoginButton)
  public void onHiClick() {
    activity.startHuaweiSignIn();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Hides the keyboard when the screen is left, for example after a push or a finish.
    hideKeyboardFor(scrollView);
  }

}
