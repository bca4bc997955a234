/*
 * Lets the user change the account name. onCreate injects dependencies, binds views and sets up
 * the toolbar. It then passes this activity to SessionManager.loadUser as the ProfileView, so the
 * user can come back through showUser, which fills the input. Saving an unchanged name simply
 * closes the screen. Any other value is sent as a "name" update through UsersService. Success
 * refreshes the session user and finishes with RESULT_OK; failure restores the button and shows a
 * snackbar.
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
import com.alrotro.puhutv.util.InputUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;
import com.alrotro.puhutv.ui.CActivity;

import javax.inject.Inject;

import retrofit.RetrofitError;
import rx.functions.Action1;

public class UsernameSettingsActivity extends CActivity implements FavoritesRepository.ProfileView {

    @BindView(R.id.inputUsername) AppCompatEditText inputUsername;
    @BindView(R.id.saveButton) Button saveButton;

    // injected
    @Inject UsersService usersService;
    /**
     * The SessionManager this screen loads the current user from, and the one it asks to refresh
     * after a save succeeds.
     */
    @Inject SessionManager presenter;
    @Inject AnalyticsTracker analyticsTracker;

    /**
     * Null until showUser runs; while it is null, onClickSave cannot compare names and always
     * sends an update.
     */
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username_settings);

        ((CApp) getApplication()).getAppComponent().inject(this);
        // Injection and binding must both be done before loadUser below. That call uses the
        // injected manager and may hand back a user that showUser writes into inputUsername.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarFont(toolbar);

        presenter.loadUser(this);

        AnalyticsScreen screen = AnalyticsScreen.PROFILE_SETTINGS;
        // The generic PROFILE_SETTINGS screen gets a specific name on the shared object just
        // before it is tracked.
        screen.setName("Profil&Ayarlar-Kullanıcı Adı Ayarları");
        analyticsTracker.trackScreen(screen);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it closes the screen with the same
        // slide animation as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so the slide animation replaces the default transition of the finish
        // that super's back handling starts.
        overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_from_right);
    }

    @OnClick(R.id.saveButton)
    public void onClickSave() {
        String username = InputUtils.getText(inputUsername);

        // do nothing if no change at the name, just exit
        if ((user != null && username.equals(user.name))) {
            finish();
        } else {
            // The loading dialog and the disabled button prevent a second request while one is in
            // flight. The error callback undoes both; the success callback finishes the activity
            // instead.
            showLoadingDialog();
            disableSaveButton();
            RxUtils.subscribe(usersService.updateUser(new UpdateUserMapRequest("name", username)), new Action1<CResponse>() {
                @Override
                public void call(CResponse cResponse) {
                    // The session user is asked to reload so it holds the new name, and RESULT_OK
                    // tells the launching screen that the save went through.
                    presenter.refreshUser();
                    hideLoadingDialog();
                    setResult(RESULT_OK);
                    finish();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    hideLoadingDialog();
                    enableSaveButton();

                    // Starts from the generic message. Only a RetrofitError of kind NETWORK, such
                    // as a failed connection, switches to the connection message; HTTP and other
                    // Retrofit errors keep the generic text.
                    int resMessageId = R.string.unknown_error;
                    if (throwable instanceof RetrofitError) {
                        try {
                            if (((RetrofitError) throwable).getKind() == RetrofitError.Kind.NETWORK) {
                                resMessageId = R.string.no_connection_error;
                            }
                        } catch (Exception e) {
                            Logger.error("T", "Parse error error", e);
                        }
                    }
                    showSnackbar(getString(resMessageId), true);
                }
            });
        }
    }

    @Override
    public void showUser(User user) {
        this.user = user;
        inputUsername.setText(user.name);
    }

    @Override
    public void onEmpty() {

    }

    private void disableSaveButton() {
        saveButton.setEnabled(false);
    }

    /**
     * Tolerates a null saveButton, so the error callback changes nothing if the field is unset.
     */
    private void enableSaveButton() {
        if (saveButton != null)
            saveButton.setEnabled(true);
    }


}
