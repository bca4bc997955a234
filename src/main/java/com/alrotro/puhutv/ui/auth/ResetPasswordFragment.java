/*
 * A password-reset screen that fills the email field from newInstance, checks the address when the
 * reset button is tapped, and sends a PasswordResetRequest through PasswordsService.
 * RxUtils.subscribe sends the result to one of two inner actions. On success, ResetSuccessAction
 * tracks the reset and tells the host activity the email was sent. On failure, ResetErrorAction
 * picks a message and hands it to showError, which puts it on the field and re-enables the button.
 * Dependencies are injected in onCreateView, so the tracker and service are usable only after that
 * call.
 */
package com.alrotro.puhutv.ui.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.data.api.PasswordsService;
import com.alrotro.puhutv.data.request.PasswordResetRequest;
import com.alrotro.puhutv.data.response.CResponse;
import com.alrotro.puhutv.util.EmailValidator;
import com.alrotro.puhutv.util.InputUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.NetworkUtils;
import com.alrotro.puhutv.util.RxUtils;

import javax.inject.Inject;

import retrofit.RetrofitError;
import rx.functions.Action1;

public class ResetPasswordFragment extends AuthFragment {

    /**
     * Set only by newInstance and read once in onCreateView; null or empty leaves the field as the
     * layout defines it.
     */
    private String initialEmail;
    private AnalyticsScreen screenType;

    @Inject PasswordsService passwordsService;
    @Inject AnalyticsTracker tracker;

    @BindView(R.id.inputResetEmail) EditText emailText;
    @BindView(R.id.resetButton) Button resetButton;

    public static ResetPasswordFragment newInstance(String email) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        fragment.initialEmail = email;
        return fragment;
    }

    @Override
    public String getPageTitle(AppCompatActivity activity) {
        return activity.getString(R.string.settings_password);
    }

    /**
     * Assigns RESET_PASSWORD on first call and returns the cached value after, so screen and form
     * tracking report the same category and label.
     */
    private AnalyticsScreen getScreenType() {
        if (this.screenType == null) {
            screenType = AnalyticsScreen.RESET_PASSWORD;
        }
        return screenType;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "reset";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_reset_password, container, false);
        ((CApp) getActivity().getApplication()).getComponent().inject(this);
        ButterKnife.bind(this, v);
        setupToolbar(v);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        if (initialEmail != null && !initialEmail.isEmpty()) {
            emailText.setText(initialEmail);
        }

        tracker.trackScreen(getScreenType());

        return v;
    }

    /**
     * Invalid input only shows the error and sends nothing. Valid input disables the button first,
     * and it stays disabled until showError re-enables it.
     */
    @OnClick(R.id.resetButton) public void onClickReset() {
        if (isEmailValid()) {
            disableResetButton();
            hideProgress();
            requestPasswordReset(InputUtils.getText(emailText));
        } else {
            showError(getString(R.string.invalid_email_error));
        }
    }

    private void requestPasswordReset(String email) {
        PasswordResetRequest request = new PasswordResetRequest(email);
        // Success goes to ResetSuccessAction and any error to ResetErrorAction.
        RxUtils.subscribe(passwordsService.resetPassword(request), new ResetSuccessAction(),
            new ResetErrorAction());
    }

    /**
     * The button and view are reset on every call, but only a non-null message is set on the field
     * and tracked as a form result.
     */
    private void showError(String errorMessage) {
        enableResetButton();
        resetActivityView();

        if (errorMessage != null) {
            emailText.setError(errorMessage);
            tracker.trackFormResult(getScreenType().getCategory(), getScreenType().getLabel(), errorMessage); // for analytics
        }
    }

    private void disableResetButton() {
        resetButton.setEnabled(false);
    }

    private void enableResetButton() {
        resetButton.setEnabled(true);
    }

    private class ResetSuccessAction implements Action1<CResponse> {

        @Override
        public void call(CResponse resetPasswordResponse) {
            resetActivityView();
            tracker.trackPasswordReset();
            activity.onResetEmailSent();

            // Passes null as the message, unlike showError, which passes the error text.
            tracker.trackFormResult(getScreenType().getCategory(), getScreenType().getLabel(), null); // for analytics
        }
    }

    private class ResetErrorAction implements Action1<Throwable> {

        @Override
        public void call(Throwable throwable) {
            Logger.error("T", "Reset Password Error", throwable);

            // Starts from the unknown-error text, switches to the connection text when offline,
            // then lets a Retrofit error override it. For example, an online 429 gives the
            // too-many-requests text, while an offline 500 response is neither 429 nor NETWORK, so
            // the connection text stays.
            String errorMessage = getString(R.string.unknown_error);
            if (!NetworkUtils.isConnected(getActivity().getApplicationContext())) {
                errorMessage = getString(R.string.login_connection_error);
            }
            if (throwable instanceof RetrofitError) {
                // Any exception while reading the Retrofit error is logged and keeps the message
                // chosen so far.
                try {
                    RetrofitError error = (RetrofitError) throwable;
                    // 429: too many requests
                    if (error.getResponse() != null && error.getResponse().getStatus() == 429) {
                        errorMessage = getString(R.string.reset_password_too_many_entry_error);
                    } else if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        errorMessage = getString(R.string.login_connection_error);
                    }
                } catch (Exception e) {
                    Logger.error("T", "Parse error error", e);
                }
            }

            showError(errorMessage);
        }
    }

    /**
     * Reads the field's current text at call time, so it checks whatever the user has typed.
     */
    public boolean isEmailValid() {
        return EmailValidator.isValidEmail(InputUtils.getText(emailText));
    }
}
