/*
 * Hosts the sign-in flow: it stacks AuthFragment screens in R.id.content and completes login
 * through Facebook, Huawei ID or the injected SessionManager. onCreate injects dependencies,
 * creates the Facebook CallbackManager and shows the first screen (LoginFragment on tablets,
 * AuthHomeFragment otherwise). The fragments then call navigateTo, setupFacebookLogin and
 * startHuaweiSignIn on it. onActivityResult recognises Huawei results by their request code and
 * exchanges the ID token with SessionManager, and hands every other result to the CallbackManager.
 * A successful login sets RESULT_OK with the launching intent and finishes the activity.
 */
package com.alrotro.puhutv.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.callback.ResponseCallback;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.manager.SessionManager;
import com.alrotro.puhutv.core.repository.AccountRepository;
import com.alrotro.puhutv.data.response.RegisterResponse;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.ui.CActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import javax.inject.Inject;

/**
 * AuthListener lets SessionManager report the outcome of a Facebook token exchange through
 * onLoginError and onLoginSuccess.
 */
public class AuthActivity extends CActivity implements AccountRepository.AuthListener {

  @Inject
  SessionManager         presenter;
  @Inject
  AnalyticsTracker       analytics;
  private ProgressBar    progressBar;
  private LoginButton    fbLoginButton;

  /**
   * Created in onCreate before any fragment view exists, so it is ready when LoginFragment
   * registers the Facebook button callback on it.
   */
  private CallbackManager callbackManager;
  /**
   * Screen name of the fragment shown most recently. showFragment uses it to name the next
   * back-stack entry, and onActivityResult uses it as the tag to look up when a Huawei sign-in
   * fails.
   */
  private String         currentTag;
  /**
   * Holds the initial fragment only; showFragment never reassigns it, so navigateTo(null) always
   * returns to this screen.
   */
  private AuthFragment   currentFragment;
  private FragmentManager fragmentManager;

  /**
   * Lets onActivityResult tell the Huawei sign-in result apart from the results meant for the
   * Facebook CallbackManager.
   */
  private static final int HMS_SIGNIN_REQUEST_CODE = 8888;

  public void startHuaweiSignIn() {
    // Requests an access token, an ID token and the email; onActivityResult reads back only the ID
    // token.
    HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
      .setAccessToken()
      .setIdToken()
      .setEmail()
      .createParams();

    startActivityForResult(HuaweiIdAuthManager.getService(this, authParams).getSignInIntent(), HMS_SIGNIN_REQUEST_CODE);
  }

  private void showInitialFragment() {
    currentFragment = DeviceUtils.isTablet(this) ? new LoginFragment() : new AuthHomeFragment();
    fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.add(R.id.content, currentFragment);
    fragmentTransaction.commit();
    // The initial fragment is added without a back-stack entry. Its name is only recorded here,
    // and it becomes the name of the first entry pushed by showFragment.
    currentTag = currentFragment.getScreenName();
  }

  /**
   * The button and progress bar are kept in fields so onLoginError can restore them. A null
   * notificationCheck, which LoginFragment passes, makes the opt-in false.
   */
  public void setupFacebookLogin(LoginButton loginButton, ProgressBar progressBar, RegisterFragment.NotificationCheck notificationCheck) {

    fbLoginButton = loginButton;
    this.progressBar = progressBar;
    fbLoginButton.setReadPermissions("public_profile", "email", "user_birthday");
    fbLoginButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.com_facebook_button_icon), null, null, null);
    fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

      @Override
      public void onCancel() {
        Logger.log("T", "Facebook Login cancel");
        progressBar.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
        showSnackbar(getString(R.string.fb_login_fail_error), true);
      }

      @Override
      public void onError(FacebookException exception) {
        Logger.logError("T", "Facebook Login error", exception);
        progressBar.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
        showSnackbar(getString(R.string.fb_login_connection_error), true);
      }

      @Override
      public void onSuccess(LoginResult result) {
        // The button stays hidden while the server exchange runs; onLoginError shows it again.
        progressBar.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.GONE);
        // After the SDK reports success, its current token is the one just granted. That token
        // goes to SessionManager with this activity as the listener.
        String fbToken = AccessToken.getCurrentAccessToken().getToken();
        Logger.logMessage("FB Login Success");
        boolean optIn = (notificationCheck != null && notificationCheck.isChecked());
        presenter.loginWithFacebook(fbToken, optIn, AuthActivity.this);
      }
    });
  }

  public void navigateTo(AuthFragment fragment) {

    // A null fragment means a return to the initial screen rather than a push.
    boolean isFromOutside = fragment == null;

    if (isFromOutside) {
      currentTag = currentFragment.getScreenName();
      // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named after the initial
      // screen and every entry above it are popped. Example: authHome → login → reset pushes
      // entries named "authHome" and "login"; popping "authHome" inclusively removes both and
      // leaves authHome showing.
      fragmentManager.popBackStackImmediate(currentFragment.getScreenName(), 1);

    } else {
      // Only the "reset" screen gets the sideways animation; every other screen slides up.
      boolean isBackwards = fragment.getScreenName().equals("reset");
      showFragment(fragment, isBackwards);
    }

  }

  public void showFragment(AuthFragment fragment, boolean backwards) {

    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    if (backwards) {
      fragmentTransaction.setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left, R.animator.enter_from_left, R.animator.exit_to_right);
    } else {
      fragmentTransaction.setCustomAnimations(R.animator.slide_up, R.animator.slide_down, R.animator.slide_up, R.animator.slide_down);
    }
    // add rather than replace, so the covered fragment stays attached beneath and reappears when
    // the entry is popped.
    fragmentTransaction.add(R.id.content, fragment, fragment.getScreenName());
    // The entry is named after the screen being covered, not the new one, and navigateTo's pop by
    // name relies on this.
    fragmentTransaction.addToBackStack(currentTag);
    fragmentTransaction.setBreadCrumbTitle(fragment.getPageTitle(this));
    fragmentTransaction.commit();
    // Updated after the commit so the next push names its entry after this screen.
    currentTag = fragment.getScreenName();
  }

  //-- Callbacks

  public void onResetEmailSent() {
    // Pops the reset screen first so the message appears over the screen beneath it.
    onBackPressed();
    showTextMessage(getString(R.string.reset_password_email_sent_dialog));
  }

  @Override
  public void onLoginError() {
    Logger.log("T", "User Login with FB token Error");
    // Clearing the Facebook session also means onCreate finds no current token on the next start
    // and does not auto-connect with it.
    LoginManager.getInstance().logOut();
    // The checks matter when the failure comes from the auto-connect in onCreate, which can run
    // before any fragment has called setupFacebookLogin.
    if (progressBar != null && fbLoginButton != null) {
      progressBar.setVisibility(View.GONE);
      fbLoginButton.setVisibility(View.VISIBLE);
    }
    showSnackbar(getString(R.string.fb_login_connection_error), true);
  }

  @Override
  public void onLoginSuccess(boolean facebook, boolean facebookNotification) {
    Logger.logMessage("User Login with FB token Complete");

    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
    // A Facebook login records the Facebook event and starts the session with the tablet flag. The
    // other path records a plain login plus a "Login"/"Register"/"Facebook" event.
    if (facebook) {
      analytics.trackFacebookLogin(true, facebookNotification);
      presenter.startSession(DeviceUtils.isTablet(this));
    } else {
      analytics.trackLogin(true);
      analytics.trackEvent("Login", "Register", "Facebook");
    }

    setResult(Activity.RESULT_OK, getIntent());
    finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == HMS_SIGNIN_REQUEST_CODE){
      Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
      // On success the ID token is exchanged with SessionManager. The JSON reply is parsed into
      // RegisterResponse and its credentials are saved before the activity finishes with
      // RESULT_OK.
      if (authHuaweiIdTask.isSuccessful()){
        AuthHuaweiId huaweiAccount = (AuthHuaweiId) authHuaweiIdTask.getResult();
        String idToken = huaweiAccount.getIdToken();
        presenter.loginWithHuawei(idToken, new ResponseCallback() {
          @Override
          public void onSuccess(String response) {
            try {
              RegisterResponse registerResponse = new Gson().fromJson(response, RegisterResponse.class);
              presenter.accountRepository.saveCredentials(registerResponse.data.credentials);
              setResult(Activity.RESULT_OK, getIntent());
              finish();
            } catch (Exception e){

            }
          }

          @Override
          public void error(Exception e) {

          }
        });
      } else {
        // The error is shown only if the fragment tagged with currentTag is a LoginFragment.
        Fragment currentFragment = fragmentManager.findFragmentByTag(currentTag);
        if (currentFragment instanceof LoginFragment) {
          ApiException exception = (ApiException) authHuaweiIdTask.getException();
          exception.getStatusCode();
          ((LoginFragment) currentFragment).showLoginError("Bir\u015feyler ters gitti.");
        }
      }
    } else {
      // The CallbackManager dispatches the LoginButton's result to the callback registered in
      // setupFacebookLogin.
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  //-- Activity lifecycle


  @Override
  public void onBackPressed() {
    // The initial fragment has no back-stack entry, so pressing back on it finishes the activity.
    if (fragmentManager.getBackStackEntryCount() > 0) {
      fragmentManager.popBackStack();
    } else {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_auth);
    ((CApp) getApplication()).getComponent().inject(this);
    ButterKnife.bind(this);

    callbackManager = CallbackManager.Factory.create();

    if (AccessToken.getCurrentAccessToken() != null) {
      // Auto-connect with facebook if we still have an active access token
      String token = AccessToken.getCurrentAccessToken().getToken();
      Logger.logMessage("Auto-Connect!");
      // Auto-connect passes false for the notification opt-in and this activity as the listener,
      // so a successful exchange finishes the activity through onLoginSuccess.
      presenter.loginWithFacebook(token, false, this);
    }

    showInitialFragment();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    // The toolbar up arrow, enabled in AuthFragment.setupToolbar, acts like back.
    case android.R.id.home:
      onBackPressed();
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

}
