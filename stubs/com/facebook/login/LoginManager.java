// Stand-in for the Facebook SDK's LoginManager (Facebook sign-in is not rebuilt): starts a Facebook
// login and reports it to the registered callback, later on the main thread. Without the Facebook
// service the login succeeds only with a token handed in through AccessToken.setCurrentAccessToken,
// and otherwise reports an error.
package com.facebook.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FacebookCallback<LoginResult> callback;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    /** The callback takes the outcome of the next logins, replacing an earlier one. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn();
    }

    /** Forgets the current token. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn() {
        final FacebookCallback<LoginResult> target = callback;
        mainHandler.post(() -> {
            if (target == null) {
                return;
            }
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token != null) {
                target.onSuccess(new LoginResult(token));
            } else {
                target.onError(new FacebookException("Facebook login is not available (" + loginBehavior + ")"));
            }
        });
    }
}
