/*
 * Lets the user view and change their birth date and gender, then sends both to the users service
 * in one update. On creation it injects dependencies, binds views, fills the gender spinner and
 * hands this activity to the session manager, and onUserLoaded then preselects the spinner and
 * shows the stored birth date. Tapping the date field opens a date picker seeded with the last
 * picked or loaded date, and onDateSet stores the pick in selectedDate. Saving disables the
 * button, shows a loading dialog and posts the update. Success refreshes the session user and
 * finishes with RESULT_OK; failure re-enables the button and shows a snackbar.
 */
package com.alrotro.puhutv.ui.main.profile;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;
import com.alrotro.puhutv.ui.CActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit.RetrofitError;
import rx.functions.Action1;

public class AgeGenderSettingsActivity extends CActivity
    implements FavoritesRepository.ProfileView, DatePickerDialog.OnDateSetListener {

  /**
   * Date picked in this screen's date picker. It stays null until onDateSet runs, and only this
   * value is sent on save.
   */
  private Date selectedDate = null;
  /**
   * Birth date parsed from the loaded user. It only seeds the picker and the display; onClickSave
   * never sends it.
   */
  private Date birthDate = null;

  @Inject UsersService usersService;
  /**
   * Session manager that receives this activity as the view in onCreate and is asked to refresh
   * the user after a successful save.
   */
  @Inject SessionManager profilePresenter;
  @Inject AnalyticsTracker analyticsTracker;

  @BindView(R.id.genderSpinner) Spinner genderSpinner;
  @BindView(R.id.ageEditText) TextView ageEditText;
  @BindView(R.id.saveButton) Button submitButton;

  private void disableSubmitButton() {
    submitButton.setEnabled(false);
  }

  private void enableSubmitButton() {
    submitButton.setEnabled(true);
  }

  /**
   * Labels are added in the order that getSelectedGender and onUserLoaded expect: 0 male, 1
   * female, 2 other. Reordering them here must be mirrored in both switches.
   */
  private List<String> buildGenderOptions() {
    List<String> options = new ArrayList<>();
    options.add(getString(R.string.gender_male));
    options.add(getString(R.string.gender_female));
    options.add(getString(R.string.gender_other));
    return options;
  }

  /**
   * Maps the spinner position to the API value. Any position other than 0 or 1, including -1 when
   * nothing is selected, yields "other".
   */
  private String getSelectedGender() {
    switch (genderSpinner.getSelectedItemPosition()) {
      case 0:
        return "male";
      case 1:
        return "female";
      default:
        return "other";
    }
  }

  private void setupGenderSpinner() {
    List<String> genderOptions = buildGenderOptions();
    ArrayAdapter<String> genderAdapter =
        new ArrayAdapter<>(this, R.layout.item_age_gender_spinner, genderOptions);
    genderAdapter.setDropDownViewResource(R.layout.item_age_gender_spinner_dropdown);
    genderSpinner.setAdapter(genderAdapter);
  }

  /**
   * Skips display when ageEditText is null. The pattern prints the day, the full month name and
   * the year, with month names taken from the Turkish locale.
   */
  private void showAge(Date date) {
    if (ageEditText != null) {
      DateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("TR"));
      ageEditText.setText(dateFormat.format(date));
    }
  }

  /**
   * The birthdate key is added only when a date was picked, formatted as dd/MM/yyyy with US
   * digits, so 5 March 1990 becomes "05/03/1990". Gender is always sent. The reply goes to the two
   * handler classes below.
   */
  private void updateUserProfile(Date birthdate, String gender) {
    HashMap<String, String> params = new HashMap<>();
    if (birthdate != null) {
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
      String birthdateString = dateFormat.format(birthdate);
      params.put("birthdate", birthdateString);
    }
    params.put("gender", gender);
    RxUtils.subscribe(
        usersService.updateUser(new UpdateUserMapRequest(params)),
        new AgeGenderUpdateSuccessHandler(),
        new AgeGenderUpdateErrorHandler());
  }

  @OnClick(R.id.ageEditText)
  public void onClickAgeSelectButton() {
    // Prefers the date picked on this screen over the loaded one, so reopening the picker shows
    // the latest choice. Both are null when no birth date was loaded or picked.
    Date refDate = selectedDate == null ? birthDate : selectedDate;
    DatePickerFragment.newInstance(this, refDate)
        .show(getSupportFragmentManager(), "datePicker");
  }

  @OnClick(R.id.saveButton)
  public void onClickSave() {
    String userGender = getSelectedGender();
    Logger.debugValues("Birthdate:", selectedDate, "Gender:", userGender);
    // The button stays disabled until the error handler re-enables it; the success path finishes
    // the activity instead.
    disableSubmitButton();
    showLoadingDialog();
    updateUserProfile(selectedDate, userGender);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_age_gender_settings);

    ((CApp) getApplication()).getAppComponent().inject(this);
    ButterKnife.bind(this);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    //noinspection ConstantConditions
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    applyToolbarFont(toolbar);

    setupGenderSpinner();
    profilePresenter.loadUser(this);
    AnalyticsScreen screen = AnalyticsScreen.PROFILE_SETTINGS;
    // setName changes the shared enum constant itself, and ChangeEmailActivity sets the same
    // constant, so the name has to be set right before each trackScreen call.
    screen.setName("Profil&Ayarlar-Yaş ve Cinsiyet Ayarları");
    analyticsTracker.trackScreen(screen);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home, the up arrow, runs onBackPressed so the reverse slide animation plays; the superclass
    // result is still returned.
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onUserLoaded(User user) {
    // Reverses getSelectedGender: "male" maps to 0, "female" to 1 and any other non-null string to
    // 2. A null gender leaves the spinner's selection as it is.
    String userGender = user.gender;
    if (userGender != null) {
      Logger.debugValues("Gender:", userGender);
      int spinnerPos;
      switch (user.gender) {
        case "male":
          spinnerPos = 0;
          break;
        case "female":
          spinnerPos = 1;
          break;
        default:
          spinnerPos = 2;
          break;
      }
      genderSpinner.setSelection(spinnerPos);
    }
    if (user.birthdate != null) {
      try {
        // The server's birthdate is read as yyyy-MM-dd, for example "1990-03-05", which differs
        // from the dd/MM/yyyy format used when sending. An unparsable value leaves birthDate null
        // and shows the empty-state text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        birthDate = dateFormat.parse(user.birthdate);
        showAge(birthDate);
      } catch (ParseException e) {
        Logger.error("T", "DateParseException: " + user.birthdate, e);
        ageEditText.setText(R.string.birthday_empty_state);
      }
    } else {
      ageEditText.setText(R.string.birthday_empty_state);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_from_right);
  }

  @Override
  public void onDataEmpty() {

  }

  @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    Logger.debugValues("Age Set:", year, month, dayOfMonth);
    // DatePicker months are zero-based like Calendar.set, so month passes through unchanged. The
    // hour, minute and second keep the current time of day.
    Calendar calendar = Calendar.getInstance();
    calendar.set(year, month, dayOfMonth);
    selectedDate = calendar.getTime();
    showAge(selectedDate);
  }

  /**
   * Refreshes the session user, then ends the screen with RESULT_OK for the caller.
   */
  private class AgeGenderUpdateSuccessHandler implements Action1<CResponse> {
    @Override
    public void call(CResponse response) {
      profilePresenter.refreshUser();
      setResult(RESULT_OK);
      finish();
    }
  }

  private class AgeGenderUpdateErrorHandler implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
      Logger.error("T", "Update User Error", throwable);
      int message = R.string.unknown_error;
      // Only a network-kind RetrofitError gets the no-connection text. HTTP errors and any other
      // throwable keep the unknown-error text.
      if (throwable instanceof RetrofitError) {
        try {
          RetrofitError error = (RetrofitError) throwable;
          if (error.getKind() == RetrofitError.Kind.NETWORK) {
            message = R.string.no_connection_error;
          }
        } catch (Exception e) {
          Logger.error("T", "Parse error error", e);
        }
      }
      // Restores the form so the user can retry.
      enableSubmitButton();
      hideLoadingDialog();
      String toastStr = getString(message);
      showSnackbar(toastStr, true);
    }
  }
}
