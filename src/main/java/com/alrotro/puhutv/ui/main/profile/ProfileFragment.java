/*
 * Shows the signed-in user's photo and name along with the settings entries. Each settings entry
 * opens its activity with a fixed request code. When an activity returns RESULT_OK,
 * onActivityResult turns the code into a success message. Each onResume registers the fragment
 * with authSession as a FavoritesRepository.ProfileView, and showUser and onEmpty, the callbacks
 * of that interface, fill the header. The remaining click handlers log out or open fixed web pages
 * and record an analytics screen for each.
 */
package com.alrotro.puhutv.ui.main.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.alrotro.puhutv.core.repository.FavoritesRepository;
import com.alrotro.puhutv.data.model.User;
import com.alrotro.puhutv.ui.main.MainFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

public class ProfileFragment extends MainFragment implements FavoritesRepository.ProfileView {
  @Inject Picasso picasso;
  @Inject SessionManager authSession;
  @Inject AnalyticsTracker analyticsTracker;

  @BindView(R.id.profilePhoto) CircleImageView profilePhotoImageView;
  @BindView(R.id.profileName) TextView profileName;

  // ==============================================================================
  // Intent

  private void startActivityWithRequest(Class<?> cls, int requestCode) {
    // Uses startActivityForResult so that a result code matching requestCode reaches
    // onActivityResult in this fragment.
    Intent i = new Intent(activity, cls);
    startActivityForResult(i, requestCode);
    activity.overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_from_left);
  }

  // ==============================================================================
  // View

  protected void loadProfilePhoto(String photoUrl) {
    // A null or empty URL shows the default avatar without a network request; otherwise Picasso
    // shows the placeholder both while loading and if the load fails.
    if (photoUrl == null || photoUrl.isEmpty()) {
      profilePhotoImageView.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
    } else {
      RequestCreator request = picasso.load(photoUrl);
      request.placeholder(R.drawable.profile_placeholder);
      request.error(R.drawable.profile_placeholder);
      request.into(profilePhotoImageView);
    }
  }

  @Override
  public void showUser(User user) {
    loadProfilePhoto(user.profilePhoto);
    // A null name leaves the label's current text in place rather than clearing it.
    if (user.name != null) profileName.setText(user.name);
  }

  @Override
  public void onEmpty() {
    // Passing null takes the avatar branch of loadProfilePhoto.
    loadProfilePhoto(null);
  }

  // ==============================================================================
  // Callback

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled or failed results show nothing. For example, ChangePasswordActivity finishing with
    // RESULT_OK under code 1007 shows password_changed_success.
    if (resultCode == Activity.RESULT_OK) {
      int messageRes;
      switch (requestCode) {
        case 1004:
          messageRes = R.string.name_surname_updated_success;
          break;
        case 1005:
          messageRes = R.string.email_updated_success;
          break;
        case 1006:
          messageRes = R.string.age_gender_updated_success;
          break;
        case 1007:
          messageRes = R.string.password_changed_success;
          break;
        case 1008:
          messageRes = R.string.notification_settings_updated_success;
          break;
        default:
          // Unknown request codes return before showResMessage, so no message is shown.
          return;
      }
      showResMessage(messageRes);
    }
  }

  @OnClick(R.id.usernameSettings)
  public void onClickUsernameSettings() {
    startActivityWithRequest(UsernameSettingsActivity.class,  1004);
  }

  @OnClick(R.id.emailSettings)
  public void onClickEmailSettings() {
    startActivityWithRequest(ChangeEmailActivity.class, 1005);
  }

  @OnClick(R.id.ageGenderSettings)
  public void onClickAgeGenderSettings() {
    startActivityWithRequest(AgeGenderSettingsActivity.class,  1006);
  }

  @OnClick(R.id.passwordSettings)
  public void onClickPasswordSettings() {
    startActivityWithRequest(ChangePasswordActivity.class, 1007);
  }

  @OnClick(R.id.logoutButton)
  public void onClickLogout() {
    // Logout is handed to authSession with the application context rather than the activity.
    authSession.logout(activity.getApplicationContext());
  }

  @OnClick(R.id.helpCenterLink)
  public void onClickHelpCenterLink() {
    // Each link handler passes a fixed page key to openWebPage and then records its own analytics
    // screen.
    openWebPage("yardim-merkezi");

    // screen tracking
    analyticsTracker.trackScreen(AnalyticsScreen.HELP_CENTER);
  }

  @OnClick(R.id.privacyLink)
  public void onClickPrivacyLink() {
    openWebPage("gizlilik-politikasi");

    // screen tracking
    analyticsTracker.trackScreen(AnalyticsScreen.PRIVACY_POLICY);
  }

  @OnClick(R.id.termsLink)
  public void onClickTermsLink() {
    openWebPage("kullanim-kosullari");

    // screen tracking
    analyticsTracker.trackScreen(AnalyticsScreen.TERMS_OF_SERVICE);
  }

  @OnClick(R.id.userAgreementLink)
  public void onClickUserAgreementLink() {
    openWebPage("uyelik-sozlesmesi");

    // screen tracking
    analyticsTracker.trackScreen(AnalyticsScreen.USER_AGREEMENT);
  }

  // ==============================================================================
  // State

  @Override
  public int getLayoutId() {
    return 2;
  }

  @Override
  public String getScreenName() {
    return "profile";
  }

  @Override
  public String getPageTitle(AppCompatActivity context) {
    return context.getString(R.string.settings_mobile);
  }

  @Override
  public boolean isPaged() {
    return false;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
    ButterKnife.bind(this, rootView);
    ((CApp) getActivity().getApplication()).getComponent().inject(this);

    // screen tracking
    analyticsTracker.trackScreen(AnalyticsScreen.PROFILE_SETTINGS);
    return rootView;
  }

  @Override public void onResume() {
    super.onResume();
    // Registering again on every resume means the header is filled by the callbacks above whenever
    // the fragment returns to the foreground.
    authSession.registerProfileView(this);
  }
}
