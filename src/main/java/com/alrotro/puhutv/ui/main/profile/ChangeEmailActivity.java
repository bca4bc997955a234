/*
 * Lets the user change their account email by entering a new address and the current password. On
 * creation it shows the current email in a read-only field, which onUserLoaded fills, and tracks
 * the screen. Tapping update validates both inputs, disables the button, shows a loading dialog
 * and posts email and current_password to the users service. Success refreshes the session user
 * and finishes with RESULT_OK. Failure maps 422 validation messages or network errors to a
 * snackbar text and re-enables the form.
 */
package com.alrotro.puhutv.ui.main.profile;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.core.repository.FavoritesRepository;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.manager.SessionManager;
import com.alrotro.puhutv.data.api.UsersService;
import com.alrotro.puhutv.data.model.User;
import com.alrotro.puhutv.data.request.UpdateUserMapRequest;
import com.alrotro.puhutv.data.response.CResponse;
import com.alrotro.puhutv.util.EmailValidator;
import com.alrotro.puhutv.util.InputUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;
import com.alrotro.puhutv.ui.CActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedInput;
import rx.functions.Action1;

public class ChangeEmailActivity extends CActivity implements FavoritesRepository.ProfileView {

  @Inject UsersService usersService;
  @Inject SessionManager profilePresenter;
  @Inject AnalyticsTracker analyticsTracker;

  @BindView(R.id.inputEmail) AppCompatEditText emailText;
  @BindView(R.id.inputCurrentEmail) AppCompatEditText currentEmailText;
  @BindView(R.id.inputPassword) AppCompatEditText passwordText;
  @BindView(R.id.updateEmailButton) Button updateButton;

  /**
   * The null check skips the call when the button field is not bound.
   */
  private void disableUpdateButton() {
    if (updateButton != null) {
      updateButton.setEnabled(false);
    }
  }

  private void enableUpdateButton() {
    if (updateButton != null) {
      updateButton.setEnabled(true);
    }
  }

  /**
   * Hands this activity to the session manager, and onUserLoaded later writes the email into the
   * field. The field is made non-editable and non-focusable so it only displays.
   */
  private void setupCurrentEmailField() {
    profilePresenter.loadUser(this);
    currentEmailText.setEnabled(false);
    currentEmailText.setFocusable(false);
    currentEmailText.setFocusableInTouchMode(false);
  }

  /**
   * The keys email and current_password are also the keys the error handler looks for under
   * data.messages in a 422 reply.
   */
  private void updateUserEmail(String email, String password) {
    HashMap<String, String> data = new HashMap<>();
    data.put("email", email);
    data.put("current_password", password);
    RxUtils.subscribe(
        usersService.updateUser(new UpdateUserMapRequest(data)),
        new ChangeEmailUpdateSuccessHandler(),
        new ChangeEmailUpdateErrorHandler());
  }

  /**
   * Reads the whole body line by line, rejoins the lines with the platform separator and parses
   * the result as JSON. Any read or parse failure is printed and null is returned.
   */
  public JSONObject readJsonBody(final TypedInput body) {
    JSONObject json = null;
    try {
      BufferedReader r = new BufferedReader(new InputStreamReader(body.in()));
      StringBuilder total = new StringBuilder();
      String line;
      String newline = System.getProperty("line.separator");
      while ((line = r.readLine()) != null) {
        total.append(line).append(newline);
      }
      json = new JSONObject(total.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return json;
  }

  @OnClick(R.id.updateEmailButton)
  public void onClickUpdate() {
    Logger.debug("T", "Update user info");
    // The request is sent only when both fields pass; otherwise validateInputs has already shown
    // the field errors.
    if (validateInputs()) {
      disableUpdateButton();
      showLoadingDialog();
      updateUserEmail(InputUtils.getTrimmedText(emailText), InputUtils.getText(passwordText));
    }
  }

  /**
   * Checks both fields without stopping early so every error shows at once. The email is read with
   * getTrimmedText, while the password is read with getText.
   */
  public boolean validateInputs() {
    boolean isValid = true;

    String emailVal = InputUtils.getTrimmedText(emailText);
    String passwordVal = InputUtils.getText(passwordText);

    if (EmailValidator.isValidEmail(emailVal)) {
      emailText.setError(null);
    } else {
      emailText.setError(getString(R.string.invalid_email_error));
      isValid = false;
    }

    if (passwordVal.isEmpty()) {
      passwordText.setError(getString(R.string.password_required_error));
      isValid = false;
    } else {
      passwordText.setError(null);
    }
    return isValid;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_email);

    ((CApp) getApplication()).getAppComponent().inject(this);
    ButterKnife.bind(this);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    //noinspection ConstantConditions
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    applyToolbarFont(toolbar);

    setupCurrentEmailField();
    AnalyticsScreen screen = AnalyticsScreen.PROFILE_SETTINGS;
    // This sets the same shared enum constant as the age and gender screen, so the name is set
    // right before tracking.
    screen.setName("Profil&Ayarlar-Email Ayarları");
    analyticsTracker.trackScreen(screen);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onUserLoaded(User user) {
    currentEmailText.setText(user.email);
  }

  @Override
  public void onDataEmpty() {

  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_from_right);
  }

  private class ChangeEmailUpdateSuccessHandler implements Action1<CResponse> {
    @Override
    public void call(CResponse response) {
      // Hides the dialog and re-enables the button before finishing with RESULT_OK.
      profilePresenter.refreshUser();
      hideLoadingDialog();
      enableUpdateButton();
      setResult(RESULT_OK);
      finish();
    }
  }

  private class ChangeEmailUpdateErrorHandler implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
      Logger.error("T", "Update User Error", throwable);
      int message = R.string.unknown_error;
      if (throwable instanceof RetrofitError) {
        try {
          RetrofitError error = (RetrofitError) throwable;
          // Network failures carry no response
          if (error.getResponse() != null && error.getResponse().getStatus() == 422) {
            // Expects a body such as {"data":{"messages":{"email":["taken"]}}}. A missing key or a
            // null body throws, the catch below handles it, and the generic message is kept.
            JSONObject messages = readJsonBody(error.getResponse().getBody())
                .getJSONObject("data")
                .getJSONObject("messages");
            if (messages.has("email")) {
              JSONArray errors = messages.getJSONArray("email");
              if (errors.length() > 0 && errors.get(0).toString().equals("taken")) {
                message = R.string.email_already_exists_error;
              }
            }
            // This check runs after the email check, so when both fields report errors the
            // wrong-password text wins.
            if (messages.has("current_password")) {
              JSONArray errors = messages.getJSONArray("current_password");
              if (errors.length() > 0 && errors.get(0).toString().equals("is invalid")) {
                message = R.string.general_wrong_password;
              }
            }
          } else if (error.getKind() == RetrofitError.Kind.NETWORK) {
            // Reached only without a 422 response, for example when a network-kind error arrives
            // with no response at all.
            message = R.string.no_connection_error;
          }
        } catch (Exception e) {
          Logger.error("T", "Parse error error", e);
        }
      }
      // Any other status or throwable keeps the unknown-error text.
      showSnackbar(getString(message), true);
      enableUpdateButton();
      hideLoadingDialog();
    }
  }
}
