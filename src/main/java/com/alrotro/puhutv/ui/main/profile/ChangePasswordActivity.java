/*
 * Lets the user set a new password in one of two ways. By default it sends the current, new and
 * repeated password as a user-settings update. When the activity is started with a "token" extra,
 * it sends only the new password pair with that token. As the new password is typed,
 * validatePassword colours four hint labels and enables the button only when all four checks pass.
 * On click, validateInputs checks the required fields and that the repeat matches, then the token
 * decides which request runs. Both requests share one success callback, which finishes with
 * RESULT_OK, and one error callback, which shows a snackbar.
 */
package com.alrotro.puhutv.ui.main.profile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.manager.AppSession;
import com.alrotro.puhutv.data.api.PasswordsService;
import com.alrotro.puhutv.data.api.UsersService;
import com.alrotro.puhutv.data.request.UpdatePasswordRequest;
import com.alrotro.puhutv.data.request.UpdateUserMapRequest;
import com.alrotro.puhutv.data.response.CResponse;
import com.alrotro.puhutv.util.EmailValidator;
import com.alrotro.puhutv.util.InputUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;
import com.alrotro.puhutv.ui.CActivity;
import com.alrotro.puhutv.ui.auth.AuthActivity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit.RetrofitError;
import rx.functions.Action1;

public class ChangePasswordActivity extends CActivity {
  @Inject UsersService usersService;
  @Inject PasswordsService passwordsService;
  @Inject AnalyticsTracker analyticsTracker;
  @Inject AppSession sessionStore;

  @BindView(R.id.inputOldPassword) AppCompatEditText oldPasswordText;
  @BindView(R.id.inputPassword) AppCompatEditText passwordText;
  @BindView(R.id.inputRepeatPassword) AppCompatEditText inputRepeatPassword;
  @BindView(R.id.changePasswordButton) Button updateButton;
  @BindView(R.id.pasValidation4) TextView pasWarningText;
  @BindView(R.id.secondPasValidation2) TextView secondPasWarningText;
  @BindView(R.id.thirdPasValidation2) TextView thirdPasWarningText;
  @BindView(R.id.forthPasValidation2) TextView forthPasWarningText;

  /**
   * Stays null in the normal flow; onCreate sets it from the "token" extra, and from then on it
   * hides the old-password field, relaxes validateInputs and routes the request to
   * passwordsService.
   */
  private String token;

  /**
   * Runs on every keystroke in passwordText and drives both the four hint labels and the button's
   * enabled state. Each check uses matches() with a leading and trailing ".*", so it asks whether
   * at least one such character appears anywhere. For example, "abcdef" fails the uppercase,
   * symbol and digit checks, so the button stays disabled.
   */
  private void validatePassword(String password) {
    Boolean pasContainsMandatoryDigit = false;

    Pattern patternMandChars = Pattern.compile(".*[a-z].*");
    Matcher matcherMandChars = patternMandChars.matcher(password);

    Pattern pattern = Pattern.compile(".*[A-Z].*");
    Matcher matcher = pattern.matcher(password);

    // The first label covers both case rules together: it turns "#ff1d1d" unless the password has
    // at least one lowercase and at least one uppercase letter.
    if (!matcherMandChars.matches() || !matcher.matches()) {
      pasWarningText.setTextColor(Color.parseColor("#ff1d1d"));
    } else {
      pasWarningText.setTextColor(Color.parseColor("#ffffff"));
    }

    // pasContainsMandatoryDigit is set only by this length check, not by the digit pattern. The
    // else-if branch is the exact complement, so the flag is always assigned here.
    if (password.length() < EmailValidator.MIN_PASSWORD_LENGTH) {
      pasContainsMandatoryDigit = false;
      secondPasWarningText.setTextColor(Color.parseColor("#ff1d1d"));
    } else if (password.length() >= EmailValidator.MIN_PASSWORD_LENGTH) {
      pasContainsMandatoryDigit = true;
      secondPasWarningText.setTextColor(Color.parseColor("#ffffff"));
    }

    // Only the characters listed in this class count, so a password whose only symbol is, say, '*'
    // leaves the third label at "#ff1d1d".
    Pattern HaskSpCharPattern = Pattern.compile(".*[!&^%$#@()/.,:;_?-].*");
    Matcher HasSpChar = HaskSpCharPattern.matcher(password);

    if (!HasSpChar.matches()) {
      thirdPasWarningText.setTextColor(Color.parseColor("#ff1d1d"));
    } else thirdPasWarningText.setTextColor(Color.parseColor("#ffffff"));

    Pattern forthSegmentPattern = Pattern.compile(".*[0-9].*");
    Matcher forthSegmentHasSpChar = forthSegmentPattern.matcher(password);

    if (!forthSegmentHasSpChar.matches()) {
      forthPasWarningText.setTextColor(Color.parseColor("#ff1d1d"));
    } else forthPasWarningText.setTextColor(Color.parseColor("#ffffff"));

    // initial state
    if (password.equals("")) {
      // This runs after the checks above, so for an empty password it overrides their colours with
      // the neutral grey; the button still ends up disabled because every pattern fails on "".
      pasWarningText.setTextColor(Color.parseColor("#494A4A"));
      secondPasWarningText.setTextColor(Color.parseColor("#494A4A"));
      thirdPasWarningText.setTextColor(Color.parseColor("#494A4A"));
      forthPasWarningText.setTextColor(Color.parseColor("#494A4A"));
    }

    // The button is enabled only when all four checks pass. Alpha 0.3 makes the disabled state
    // visible, because onCreate only disables the button without dimming it.
    if ((matcherMandChars.matches() && matcher.matches()) && pasContainsMandatoryDigit && HasSpChar.matches() && forthSegmentHasSpChar.matches()) {
      updateButton.setAlpha(1.0f);
      updateButton.setEnabled(true);
    } else {
      updateButton.setAlpha(0.3f);
      updateButton.setEnabled(false);

    }
  }

  private void disableUpdateButton() {
    if (updateButton != null) updateButton.setEnabled(false);
  }

  private void enableUpdateButton() {
    if (updateButton != null) updateButton.setEnabled(true);
  }

  /**
   * Sends all three strings under the keys current_password, password and password_confirmation,
   * and uses the same callbacks as the token path.
   */
  private void updateUserSettings(String oldPassword, String newPassword, String repeatPassword) {
    HashMap<String,String> parameters = new HashMap<>();
    parameters.put("current_password", oldPassword);
    parameters.put("password", newPassword);
    parameters.put("password_confirmation", repeatPassword);

    RxUtils.subscribe(usersService.updateUser(new UpdateUserMapRequest(parameters)), new UpdateSuccessCallback(), new UpdateErrorCallback());
  }

  /**
   * Token path: no current password is sent; the token is passed to the service alongside the new
   * pair.
   */
  private void updatePassword(String password, String repeatPassword, String token) {
    UpdatePasswordRequest request = new UpdatePasswordRequest(password, repeatPassword);
    RxUtils.subscribe(passwordsService.updatePassword(request, token), new UpdateSuccessCallback(), new UpdateErrorCallback());
  }

  /**
   * Checks every field instead of returning on the first failure, so all errors show at once and
   * errors on now-valid fields are cleared. The old password is required only when token is null,
   * and the repeat must equal the new password exactly.
   */
  public boolean validateInputs() {
    String oldPassword = InputUtils.getText(oldPasswordText);
    String password = InputUtils.getText(passwordText);
    String repeatPassword = InputUtils.getText(inputRepeatPassword);
    boolean valid = true;

    if (token == null && oldPassword.isEmpty()) {
      oldPasswordText.setError(getString(R.string.password_required_error));
      valid = false;
    } else oldPasswordText.setError(null);

    if (password.isEmpty()) {
      passwordText.setError(getString(R.string.password_required_error));
      valid = false;
    } else passwordText.setError(null);

    if (repeatPassword.isEmpty()) {
      inputRepeatPassword.setError(getString(R.string.password_required_error));
      valid = false;
    } else if (!repeatPassword.equals(password)) {
      inputRepeatPassword.setError(getString(R.string.password_reenter_error));
      valid = false;
    } else inputRepeatPassword.setError(null);

    return valid;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_from_right);
  }

  @OnClick(R.id.changePasswordButton)
  public void onClickUpdate() {
    Logger.debug("T", "Update user info, has token: " + (token != null));
    // The button is disabled and the loading dialog shown only after validation passes; both
    // callbacks undo these.
    if (!validateInputs()) return; // don't proceed if data invalid
    disableUpdateButton();
    showLoadingDialog();

    // The fields are read again here rather than reusing validateInputs' locals, because that
    // method returns only a boolean.
    String oldPassword = InputUtils.getText(oldPasswordText);
    String password = InputUtils.getText(passwordText);
    String repeatPassword = InputUtils.getText(inputRepeatPassword);

    if (token == null) {
      updateUserSettings(oldPassword, password, repeatPassword);
    } else {
      updatePassword(password, repeatPassword, token);
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_password);
    ((CApp) getApplication()).getComponent().inject(this);
    // Binding needs the layout set just above, so these two lines must keep this order.
    ButterKnife.bind(this);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    final Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    applyToolbarFont(toolbar);

    // The button starts disabled until the first text change runs validatePassword.
    updateButton.setEnabled(false);
    oldPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) hideKeyboard(view);
      }
    });

    passwordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) hideKeyboard(view);
      }
    });

    inputRepeatPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) hideKeyboard(view);
      }
    });

    // Only the new-password field re-runs the rule checks; edits to the repeat field are checked
    // only on click.
    passwordText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        validatePassword(passwordText.getText().toString());
      }

      @Override
      public void afterTextChanged(Editable editable) {}
    });

    // screen tracking
    AnalyticsScreen screen = AnalyticsScreen.PROFILE_SETTINGS;
    screen.setName("Profil&Ayarlar-Şifre Ayarları");
    analyticsTracker.trackScreen(screen);

    // Read after the listeners and tracking are set up; without the extra, token stays null and
    // the old-password field stays visible.
    if (getIntent().hasExtra("token")) {
      token = getIntent().getStringExtra("token");
      oldPasswordText.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * finish() is called before AuthActivity is started, so in the token flow this screen is removed
   * and the auth screen opens on top of whatever was below it.
   */
  private class UpdateSuccessCallback implements Action1<CResponse> {
    @Override
    public void call(CResponse response) {
      hideKeyboard(passwordText);

      hideLoadingDialog();
      enableUpdateButton();
      setResult(RESULT_OK);
      finish();

      if (token != null) {
        Intent i = new Intent(ChangePasswordActivity.this, AuthActivity.class);
        startActivity(i);
      }
    }
  }

  /**
   * Starts from unknown_error and only narrows the message for Retrofit errors. The button and
   * dialog are restored in every case, so the user can retry.
   */
  private class UpdateErrorCallback implements Action1<Throwable> {
    @Override
    public void call(Throwable error) {
      Logger.error("T", "Update User Error", error);

      int errorMessage = R.string.unknown_error;
      // Any exception thrown while inspecting the error is logged and swallowed, and the message
      // stays at unknown_error.
      if (error instanceof RetrofitError) {

        try {
          RetrofitError retrofitError = (RetrofitError) error;

          // network errors carry no response
          if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 422) {
            // An HTTP 422 response maps to invalid_password_error, for example a rejected current
            // password or new password.
            errorMessage = R.string.invalid_password_error;
          } else if (retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
            errorMessage = R.string.no_connection_error;
          }

        } catch (Exception e) {
          Logger.error("T", "Parse error error", e);
        }

      }

      showSnackbar(getString(errorMessage), true);
      enableUpdateButton();
      hideLoadingDialog();
    }
  }
}
