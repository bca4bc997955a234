package com.alrotro.puhutv.core.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.alrotro.puhutv.core.auth.AuthCallback;
import com.alrotro.puhutv.core.auth.FacebookLoginCallback;
import com.alrotro.puhutv.core.listeners.UserCallbacks;
import com.alrotro.puhutv.core.repository.AccountRepository;
import com.alrotro.puhutv.core.repository.AuthRepository;
import com.alrotro.puhutv.core.repository.FavoritesRepository;
import com.alrotro.puhutv.data.api.UsersService;
import com.alrotro.puhutv.data.model.User;
import com.alrotro.puhutv.data.request.ClientInfoRequest;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The TV screens' view of the session, in their callback shapes. Signing in and the profile go
 * through SessionManager.
 */
@Singleton
public class AuthService {

    /** The TV sign-in screen, and the request code the TV home refreshes its rows on. */
    private static final String TV_SIGN_IN_ACTIVITY = "com.alrotro.puhutv.ui.tv.TVAuthActivity";
    public static final int SIGN_IN_REQUEST = 1000;

    private final SessionManager sessionManager;
    private final AppSession session;
    private final UsersService usersService;

    @Inject
    public AuthService(SessionManager sessionManager, AppSession session, UsersService usersService) {
        this.sessionManager = sessionManager;
        this.session = session;
        this.usersService = usersService;
    }

    public boolean isLoggedIn() {
        return sessionManager.isLoggedIn();
    }

    /**
     * The signed-in member's profile as last loaded, or null.
     */
    public User getUser() {
        return session.getUser();
    }

    /**
     * Opens the TV sign-in screen (for another account when someone is signed in already).
     */
    public void login(Activity activity) {
        Intent intent = new Intent().setComponent(new ComponentName(activity, TV_SIGN_IN_ACTIVITY));
        activity.startActivityForResult(intent, SIGN_IN_REQUEST);
    }

    public void login(String email, String password, AuthCallback.Listener listener) {
        sessionManager.loginWithEmail(email, password, new AuthRepository.LoginListener() {
            @Override
            public void onLoginSuccess() {
                listener.onLoginSuccess();
            }

            @Override
            public void onLoginFailure(String message) {
                listener.onLoginError(message);
            }
        });
    }

    public void loginWithFacebook(String token, boolean allowNotifications, FacebookLoginCallback.Listener listener) {
        sessionManager.loginWithFacebook(token, allowNotifications, new AccountRepository.AuthListener() {
            @Override
            public void onLoginError() {
                listener.onFacebookLoginError();
            }

            @Override
            public void onLoginSuccess(boolean facebook, boolean facebookNotification) {
                listener.onFacebookLoginComplete(facebook, facebookNotification);
            }
        });
    }

    /**
     * Tells the server about this device of the signed-in member (POST /client_infos).
     */
    public void registerDeviceToken(String token) {
        if (token == null || !isLoggedIn()) {
            return;
        }
        RxUtils.subscribe(usersService.updateClientInfo(new ClientInfoRequest(token)),
                response -> Logger.debug("T", "Device registered"),
                throwable -> Logger.error("T", "Register device error", throwable));
    }

    /**
     * Tells the listener who is signed in: setUser with the member's profile, or onHomeReset when
     * no one is.
     */
    public void addUserListener(UserCallbacks.UserListener listener) {
        sessionManager.loadUser(new FavoritesRepository.ProfileView() {
            @Override
            public void onUserLoaded(User user) {
                listener.setUser(user);
            }

            @Override
            public void onUserLoggedOut() {
                listener.onHomeReset();
            }
        });
    }
}
