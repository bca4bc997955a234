/*
 * Runs the TV sign-in screen as a guided step with a Facebook button, email and password fields,
 * and a login button. A login click reads the typed text, checks it and passes it to AuthService
 * with this fragment as listener. A Facebook click starts a device-auth login whose result returns
 * through the CallbackManager, and the token is then exchanged with AuthService. Each success path
 * tracks analytics, sets RESULT_OK with the host's original intent and finishes the host.
 * Injection and the CallbackManager are set up in onCreateView, so the click and result handlers
 * depend on it having run first.
 */
package com.alrotro.puhutv.ui.tv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.auth.AuthCallback;
import com.alrotro.puhutv.core.auth.FacebookLoginCallback;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.manager.AuthService;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.helper.AppConfig;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.EmailValidator;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.DeviceLoginManager;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class TVAuthFragment extends GuidedStepFragment implements FacebookLoginCallback.Listener, AuthCallback.Listener{

    /**
     * Editable fields: the text the user types is stored as the action's title, which is where
     * onGuidedActionClicked reads it back.
     */
    private GuidedAction emailAction;
    private GuidedAction passwordAction;

    @Inject
    AuthService authService;
    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * Created in onCreateView; onActivityResult hands it each result so the Facebook callback
     * registered on the Facebook click can fire.
     */
    private CallbackManager callbackManager;
    /**
     * Lazily set to LOGIN by getLoginType; labels the analytics events sent on login success and
     * error.
     */
    private AnalyticsScreen loginType;

    /**
     * Returns true only when the email passes EmailValidator and the password is non-empty;
     * otherwise shows one toast and returns false, the email error taking precedence. For example,
     * a valid address with an empty password gives the required-field message.
     */
    private boolean validateCredentials(String email, String password) {
        int messageId;
        if (!EmailValidator.isValidEmail(email)) {
            messageId = R.string.invalid_email_error;
        } else if (password.isEmpty()) {
            messageId = R.string.field_required_error;
        } else {
            return true;
        }
        Toast.makeText(getActivity(), getString(messageId), Toast.LENGTH_LONG).show();
        return false;
    }

    private AnalyticsScreen getLoginType() {
        if (loginType == null) {
            loginType = AnalyticsScreen.LOGIN;
        }
        return loginType;
    }

    /**
     * Supplies the header beside the actions: the app name as title, the sign-in prompt as
     * description, a login breadcrumb and the launcher icon.
     */
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.app_name);
        String breadcrumb = getString(R.string.login_header);
        Drawable icon = getActivity().getResources().getDrawable(R.mipmap.ic_launcher_app);
        return new GuidanceStylist.Guidance(title, getString(R.string.smarttv_login_dialog), breadcrumb, icon);
    }

    /**
     * Called when AuthService rejects the Facebook token; clears the Facebook SDK session before
     * showing a connection error toast.
     */
    @Override
    public void onFacebookLoginError() {
        Logger.debug("T","User Login with FB token Error");
        LoginManager.getInstance().logOut();
        Toast.makeText(getActivity(), getString(R.string.fb_login_connection_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGuidedActionFocused(GuidedAction child) {
        super.onGuidedActionFocused(child);
    }

    /**
     * A null message is ignored entirely, with no toast and no analytics event; otherwise the
     * message is both shown and sent as the event label.
     */
    @Override
    public void onLoginError(String message) {
        if (message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            analyticsTracker.trackEvent(getLoginType().getCategory(), getLoginType().getAction(), message);
        }
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // Ids 4 and 5 are the ones checked in onGuidedActionClicked and onGuidedActionEdited;
        // changing them breaks credential reading and space stripping.
        emailAction = new GuidedAction.Builder()
                .id(4L)
                .title(getString(R.string.email_loginpage))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .editable(true)
                .build();


        passwordAction = new GuidedAction.Builder()
                .id(5L)
                .title(getString(R.string.password_loginpage))
                .editable(true)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .build();

        // Id 2 is the login button handled in onGuidedActionClicked.
        GuidedAction login = new GuidedAction.Builder()
                .id(2L)
                .title(getString(R.string.login_button))
                .hasNext(true)
                .build();


        // Id 3 triggers the Facebook flow in onGuidedActionClicked; it is added first so it appears
        // at the top.
        actions.add(
                new GuidedAction.Builder()
                        .id(3L)
                        .title(getString(R.string.facebook_connect))
                        .icon(getResources().getDrawable(R.drawable.com_facebook_button_icon))
                        .build());
        actions.add(emailAction);
        actions.add(passwordAction);
        actions.add(login);
    }

    /**
     * Called by AuthService once a Facebook token is accepted. With the first flag set, the login
     * is tracked as a Facebook login with the abroad flag and the device token from AppConfig is
     * registered; otherwise only a plain login is tracked.
     */
    @Override
    public void onFacebookLoginComplete(boolean showTinderLoginScreen, boolean isAbroadFacebookUser) {
        Logger.debug("User Login with FB token Complete");
        if (showTinderLoginScreen) {
            analyticsTracker.trackFacebookLogin(true, isAbroadFacebookUser);
            authService.registerDeviceToken(AppConfig.getDeviceToken(getActivity()));
        } else {
            analyticsTracker.trackLogin(true);
        }
        getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
        getActivity().finish();
    }

    /**
     * Email login succeeded: tracks it and logs the login-type event with no label before
     * finishing the host with RESULT_OK.
     */
    @Override
    public void onLoginSuccess() {
        analyticsTracker.trackLogin(false);
        analyticsTracker.trackEvent(getLoginType().getCategory(), getLoginType().getAction(), null);
        getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
        getActivity().finish();
    }


    /**
     * Dispatches on the ids given in onCreateActions; any other id, including the two text fields,
     * does nothing here.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        if (action.getId() == 2) {

            // Both values start empty so a null title still reaches validation, which then rejects
            // the empty email; surrounding spaces are trimmed. The result arrives later through
            // onLoginSuccess or onLoginError.
            String email ="";
            if (emailAction.getTitle()!=null)
                email = emailAction.getTitle().toString().trim();
            String password="";
            if (passwordAction.getTitle()!=null)
                 password = passwordAction.getTitle().toString().trim();
            if (validateCredentials(email, password)) {
                authService.login(email, password, this);
            }
        } else if (action.getId() == 3) {
            // DEVICE_AUTH selects the SDK's device authorization flow.
            LoginManager fbLoginManager = DeviceLoginManager.getInstance();
            fbLoginManager.setLoginBehavior(LoginBehavior.DEVICE_AUTH);
            // Registered anew on every click against the fragment's callbackManager; cancel and
            // error are only logged, so the user sees no message for them.
            fbLoginManager.registerCallback(callbackManager,new FacebookCallback<LoginResult>() {
                @Override
                public void onCancel() {
                    Logger.debug("T","Facebook Login cancel");
                }
                @Override
                public void onError(FacebookException exception) {
                    Logger.error("T", "Facebook Login error", exception);
                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    Logger.debug("Facebook Login success");
                    // Reads the token from the SDK's current AccessToken rather than from
                    // loginResult and hands it to AuthService with false as the second argument;
                    // the outcome returns as onFacebookLoginComplete or onFacebookLoginError.
                    String accessToken = AccessToken.getCurrentAccessToken().getToken();
                    authService.loginWithFacebook(accessToken, false, TVAuthFragment.this);
                }

            });
            fbLoginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));

        }
    }
    @Override
    public void onGuidedActionEdited(GuidedAction action) {
        super.onGuidedActionEdited(action);
        if(action.getId() == 4){
            if(action.getTitle()!=null)
                action.setTitle(action.getTitle().toString().replace(" ",""));
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the Facebook callbacks registered in onGuidedActionClicked can fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Injects dependencies through the application's component and creates the CallbackManager
     * before the view is built; the tracker gets the login type here, before any event is sent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CApp app = (CApp) getActivity().getApplication();
        app.getComponent().inject(this);
        analyticsTracker.setLoginType(getLoginType());
        callbackManager = CallbackManager.Factory.create();

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
