/*
 * Runs the sign-up screen: it validates email and password as the user types, submits the
 * registration and reacts to the result. onCreateView must inject dependencies and bind views
 * before anything else, then installs listeners. Text watchers on both fields keep the latest
 * values in passwordValue and emailValue and re-run validateInputs, which colours four password
 * hints and gates the register button. onClickRegister checks the form again with validateForm and
 * sends the request through authManager with this fragment as the callback. onRegisterResult or
 * onRegisterSuccess then finishes the flow, the latter returning RESULT_OK and closing the
 * activity.
 */
package com.alrotro.puhutv.ui.auth;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.alrotro.puhutv.core.repository.UserRepository;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.EmailValidator;
import com.alrotro.puhutv.util.InputUtils;
import com.facebook.login.widget.LoginButton;
import com.huawei.hms.support.hwid.ui.HuaweiIdAuthButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class RegisterFragment extends AuthFragment implements UserRepository.RegisterView {

  @BindView(R.id.inputEmail)
  EditText emailText;

  @BindView(R.id.inputPassword)
  EditText passwordText;

  @BindView(R.id.registerButton)
  Button registerButton;

  @BindView(R.id.scrollView)
  ScrollView scrollView;

  @BindView(R.id.disclaimer)
  TextView disclaimerTextView;

  @BindView(R.id.notificationCheckbox)
  CheckBox notificationCheckbox;

  @Inject
  AnalyticsTracker analyticsTracker;

  @BindView(R.id.loginLink)
  TextView loginLink;

  @BindView(R.id.fbLoginButton)
  LoginButton fbLoginButton;

  @BindView(R.id.fbLoginProgressBar)
  ProgressBar fbLoginProgressBar;

  @Inject
  SessionManager authManager;


  @BindView(R.id.commercialContactArticle)
  Button commercialContactArticle;

  @BindView(R.id.pasValidation)
  TextView pasWarningText;
  @BindView(R.id.secondPasValidation)
  TextView secondPasWarningText;
  @BindView(R.id.thirdPasValidation) TextView thirdPasWarningText;
  @BindView(R.id.forthPasValidation) TextView forthPasWarningText;

  @BindView(R.id.orSeparator)
  ViewGroup orSeparator;

  @BindView(R.id.hiLoginButton)
  HuaweiIdAuthButton hiLoginButton;

  @BindView(R.id.huaweiContainer)
  FrameLayout huaweiContainer;

  /**
   * Analytics screen reported on creation; filled lazily by getSource, which defaults it to
   * REGISTER.
   */
  private AnalyticsScreen source;

  /**
   * Checkbox state captured when registration is submitted, so the consent tracked on success
   * matches what was sent.
   */
  private boolean notificationChecked;

  /**
   * Last values seen by the text watchers; each watcher updates its own field and passes the
   * other's stored value, so validateInputs always receives both.
   */
  String passwordValue = "";
  String emailValue = "";

  // Colours each password rule hint and enables the register button only when every rule passes and an email is entered.
  private void validateInputs(String passwordVal, String emailVal) {
    Boolean hasMinLength = false;
    Pattern lowercasePattern = Pattern.compile(".*[a-z].*");
    Matcher lowercaseMatcher = lowercasePattern.matcher(passwordVal);

    Pattern uppercasePattern = Pattern.compile(".*[A-Z].*");
    Matcher uppercaseMatcher = uppercasePattern.matcher(passwordVal);

    Pattern specialCharacterPattern = Pattern.compile(".*[!&^%$#@()/.,:;_?-].*");
    Matcher specialCharacterMatcher = specialCharacterPattern.matcher(passwordVal);

    Pattern digitPattern = Pattern.compile(".*[0-9].*");
    Matcher digitMatcher = digitPattern.matcher(passwordVal);
    // The first hint needs both a lowercase and an uppercase letter; with matches() on a .*
    // pattern the class may occur anywhere. For example "abc" turns this hint, the
    // special-character hint and the digit hint red, and leaves the button disabled.
    if (lowercaseMatcher.matches() && uppercaseMatcher.matches()) {
      pasWarningText.setTextColor(Color.parseColor("#ffffff"));
    } else {
      pasWarningText.setTextColor(Color.parseColor("#ff1d1d"));
    }
    // hasMinLength is the only rule kept in a variable; the others are re-read from their matchers
    // in the final check.
    if (passwordVal.length()<EmailValidator.MIN_PASSWORD_LENGTH){
      secondPasWarningText.setTextColor(Color.parseColor("#ff1d1d"));
    } else {
      hasMinLength = true;
      secondPasWarningText.setTextColor(Color.parseColor("#ffffff"));
    }
    if (specialCharacterMatcher.matches()){
      thirdPasWarningText.setTextColor(Color.parseColor("#ffffff"));
    } else {
      thirdPasWarningText.setTextColor(Color.parseColor("#ff1d1d"));
    }
    if (digitMatcher.matches()){
      forthPasWarningText.setTextColor(Color.parseColor("#ffffff"));
    } else {
      forthPasWarningText.setTextColor(Color.parseColor("#ff1d1d"));
    }
    // Runs after the per-rule colouring so an empty password shows all four hints grey instead of
    // red; the button still ends up disabled because no letter matches.
    if (passwordVal.equals("")){
      pasWarningText.setTextColor(Color.parseColor("#494A4A"));
      secondPasWarningText.setTextColor(Color.parseColor("#494A4A"));
      thirdPasWarningText.setTextColor(Color.parseColor("#494A4A"));
      forthPasWarningText.setTextColor(Color.parseColor("#494A4A"));
    }

    // Here the email only has to be non-empty; its format is checked by validateForm when the
    // button is pressed.
    if (lowercaseMatcher.matches() && uppercaseMatcher.matches() && hasMinLength && specialCharacterMatcher.matches() && digitMatcher.matches() && !emailVal.equals("")){
      registerButton.setAlpha(1f);
      registerButton.setEnabled(true);return;
    }

    registerButton.setAlpha(0.3f);
    registerButton.setEnabled(false);
  }

  /**
   * Lets the Facebook login setup ask for the checkbox state later without being handed the
   * checkbox itself.
   */
  public interface NotificationCheck {
    boolean isChecked();
  }

  private void disableRegisterButton() {
    registerButton.setEnabled(false);
  }

  /**
   * Tolerates a null button, as after unbind, since onRegisterResult calls it whenever a
   * registration result arrives.
   */
  private void enableRegisterButton() {
    if (registerButton != null) {
      registerButton.setEnabled(true);
    }
  }

  private AnalyticsScreen getSource() {
    if (source == null) {
      source = AnalyticsScreen.REGISTER;
    }

    return source;
  }

  /**
   * Returns false rather than failing once unbind has cleared the checkbox; the NotificationCheck
   * given to the Facebook login setup calls this.
   */
  private boolean isNotificationChecked() {
    return notificationCheckbox != null && notificationCheckbox.isChecked();
  }

  /**
   * Turns two phrases inside the disclaimer text into underlined, clickable links. Both phrases
   * must occur in register_disclaimer: indexOf returns -1 for a missing one, and setSpan rejects
   * the negative range. Only the first occurrence of each phrase is linked.
   */
  private void setupDisclaimer() {
    String userAgreements = getString(R.string.user_agreement);
    String privacyPolicy = getString(R.string.privacy_policy);

    String disclaimer = getString(R.string.register_disclaimer);
    int uaStart = disclaimer.indexOf(userAgreements);
    int uaEnd = uaStart + userAgreements.length();
    int ppStart = disclaimer.indexOf(privacyPolicy);
    int ppEnd = ppStart + privacyPolicy.length();

    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(disclaimer);

    ClickableSpan ua = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        openWebPage("uyelik-sozlesmesi");
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setColor(getResources().getColor(R.color.secondary_text));
        ds.setUnderlineText(true);
      }
    };

    ClickableSpan pp = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        openWebPage("gizlilik-politikasi");
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setColor(getResources().getColor(R.color.secondary_text));
        ds.setUnderlineText(true);
      }
    };

    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the links from spreading to text inserted at their edges; the
    // LinkMovementMethod set below is what lets taps on the spans reach onClick.
    spannableStringBuilder.setSpan(ua, uaStart, uaEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableStringBuilder.setSpan(pp, ppStart, ppEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    disclaimerTextView.setText(spannableStringBuilder);
    disclaimerTextView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Checks both fields with EmailValidator and sets or clears each field's error, evaluating both
   * so every error shows at once; returns true only when both pass.
   */
  public boolean validateForm() {
    String email = InputUtils.getText(emailText);
    String pass = InputUtils.getText(passwordText);

    boolean valid = true;


    if (EmailValidator.isValidEmail(email)) {
      emailText.setError(null);
    } else {
      valid = false;
      emailText.setError(getString(R.string.invalid_email_error));
    }
    if (EmailValidator.isValidPassword(pass)) {
      passwordText.setError(null);
    } else {
      valid = false;
      passwordText.setError(getString(R.string.password_lenght_validation_error));
    }


    return valid;
  }

  @Override
  public String getScreenName() {
    return "register";
  }

  @Override
  public String getPageTitle(AppCompatActivity activity) {
    return activity.getString(R.string.signup_header);
  }

  /**
   * The button is re-enabled first on both outcomes. A failure with a null message gets the
   * generic account-creation error, which is then both shown and sent as the analytics label.
   */
  @Override
  public void onRegisterResult(boolean success, String message) {
    enableRegisterButton();
    resetActivityView();
    if (success) {
      onRegisterSuccess();
    } else {
      if (message == null) {
        message = getString(R.string.creating_account_error);
      }
      showMessage(message, true);
      analyticsTracker.trackEvent("SignUp", "Register", message);
    }
  }

  @Override
  public void onRegisterSuccess() {
    // Uses notificationChecked as captured by onClickRegister, not the checkbox's current state.
    analyticsTracker.trackConsent(false, notificationChecked);
    analyticsTracker.trackEvent("SignUp", "Register", null);
    authManager.startSession(DeviceUtils.isTablet(activity));
    resetActivityView();
    // Hands the launching intent back with RESULT_OK before finishing, so the caller learns the
    // registration succeeded.
    activity.setResult(Activity.RESULT_OK, activity.getIntent());
    activity.finish();
  }

  /**
   * Disables the button before the request so it cannot be sent twice, and onRegisterResult
   * re-enables it. An invalid form goes through onRegisterResult(false, null), which shows the
   * generic creation error on top of the field errors.
   */
  @OnClick(R.id.registerButton)
  public void onClickRegister() {
    if (validateForm()) {
      disableRegisterButton();
      hideProgress();
      String email = InputUtils.getText(emailText);
      String password = InputUtils.getText(passwordText);
      notificationChecked = notificationCheckbox.isChecked();
      // This fragment is passed as the RegisterView that receives the outcome.
      authManager.registerUser(email, password, notificationChecked, this);
    } else {
      onRegisterResult(false, null);
    }
  }

  @OnClick(R.id.loginLink)
  public void onClickLogin() {
    activity.navigateTo(null);
  }

  @OnClick(R.id.hiLoginButton)
  public void onHiClick() {
    activity.startHuaweiSignIn();
  }

  @OnClick(R.id.registerBackground)
  public void onClickBackground() {
    hideKeyboardFor(scrollView);
  }

  @Override
  public int getLayoutId() {
    return 0;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    // The injection on the next line must precede any use of analyticsTracker and authManager, and
    // ButterKnife.bind must precede every access to a bound view below.
    View view = inflater.inflate(R.layout.fragment_register, container, false);
    ((CApp) getActivity().getApplication()).getAppComponent().inject(this);
    ButterKnife.bind(this, view);
    setupToolbar(view);
    setupDisclaimer();
    // The anonymous NotificationCheck reads the checkbox each time it is asked, so the Facebook
    // flow gets the state at that moment rather than at setup.
    activity.setupFacebookLogin(fbLoginButton, fbLoginProgressBar, new NotificationCheck() {
      @Override
      public boolean isChecked() {

        return isNotificationChecked();
      }
    });

    passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's Done action submits through performClick and so takes the same path as a
        // tap; other actions return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          registerButton.performClick();
          return true;
        }
        return false;
      }
    });
    passwordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the password scrolls so the top of the email field is in view; losing focus
        // scrolls back to the top.
        if (scrollView != null) {
          if (hasFocus) {
            scrollView.smoothScrollTo(0, emailText.getTop());
          } else {
            scrollView.smoothScrollTo(0, 0);
          }
        }
      }
    });
    passwordText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Log.i("TAG", "text length = " + passwordText.getText().length());
        passwordValue = passwordText.getText().toString();
        validateInputs(passwordValue, emailValue);
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
    emailText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Log.i("TAG", "text = " + emailText.getText().toString());
        emailValue = emailText.getText().toString();
        validateInputs(passwordValue, emailValue);

      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    // This listener is set here, not through the binding, so it is not debounced and unbind does
    // not remove it.
    commercialContactArticle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.d("TAG", "onClickCommercialContactArticle: OK");
        activity.navigateTo(new CommercialContactFragment());
      }
    });

    // The login link appears only on tablets, whose first screen is the login form; otherwise it
    // is removed from layout entirely.
    if (DeviceUtils.isTablet(activity)) {
      String linkText = getString(R.string.already_registered);
      String linkId = getString(R.string.login_header);

      InputUtils.setClickableLink(linkText, linkId, loginLink);
    } else {
      loginLink.setVisibility(View.GONE);
    }
    int width = DeviceUtils.getWindowHeight(activity);
    int threshold = DeviceUtils.dpToPx(activity, 1100);

    // The separator is hidden only when both hold: a tablet and a window no taller than about
    // 1100 dp.
    if (DeviceUtils.isTablet(activity) && width <= threshold) {
      orSeparator.setVisibility(View.GONE);
    }

    // Reports the screen once per view creation, under REGISTER unless source was set earlier.
    analyticsTracker.trackScreen(getSource());

    return view;
  }

  @Override
  public void onPause() {
    super.onPause();

    // Closes the soft keyboard each time the fragment is paused.
    hideKeyboardFor(scrollView);
  }
}
