package com.alrotro.puhutv.core.manager;

import android.content.Context;

import com.alrotro.puhutv.core.callback.ResponseCallback;
import com.alrotro.puhutv.core.events.LoginEvent;
import com.alrotro.puhutv.core.events.LogoutEvent;
import com.alrotro.puhutv.core.events.UnauthorizedEvent;
import com.alrotro.puhutv.core.repository.AccountRepository;
import com.alrotro.puhutv.core.repository.AuthRepository;
import com.alrotro.puhutv.core.repository.FavoritesRepository;
import com.alrotro.puhutv.core.repository.UserRepository;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import rx.Observable;
import rx.functions.Action1;

/**
 * Signs members in and out. Every sign-in (e-mail, Facebook, HUAWEI ID, new registration) keeps
 * the credentials in the session, loads the profile (/users/me), posts LoginEvent on the bus and
 * then answers the caller. Logging out, or the server refusing the token (UnauthorizedEvent),
 * clears the session and posts LogoutEvent.
 */
public class SessionManager {

    public final AccountRepository accountRepository;

    private final AppSession session;
    private final UserRepository userRepository;
    private final AuthRepository authRepository;
    private final FavoritesRepository favoritesRepository;
    private final AnalyticsTracker analyticsTracker;
    private final Bus bus;

    private volatile AdvertisingIdClient.Info adInfo;

    public SessionManager(AppSession session,
                          UserRepository userRepository,
                          AccountRepository accountRepository,
                          AuthRepository authRepository,
                          FavoritesRepository favoritesRepository,
                          AnalyticsTracker analyticsTracker,
                          Bus bus) {
        this.session = session;
        this.userRepository = userRepository;
        this.accountRepository = accountRepository;
        this.authRepository = authRepository;
        this.favoritesRepository = favoritesRepository;
        this.analyticsTracker = analyticsTracker;
        this.bus = bus;
        bus.register(this);
    }

    public boolean isLoggedIn() {
        return session.getAccessToken() != null;
    }

    /**
     * The member's id as text, or null.
     */
    public String getUserId() {
        return session.getUserId();
    }

    // -- Profile

    /**
     * Tells the view who is signed in (or that no one is).
     */
    public void loadUser(FavoritesRepository.ProfileView view) {
        favoritesRepository.loadUser(view);
    }

    /**
     * Keeps the view to tell about profile changes, and tells it now.
     */
    public void registerProfileView(FavoritesRepository.ProfileView view) {
        favoritesRepository.registerProfileView(view);
    }

    /**
     * Reloads the profile after the member changed it.
     */
    public void refreshUser() {
        favoritesRepository.refreshUser();
    }

    // -- Sign-in

    public void loginWithEmail(String email, String password, AuthRepository.LoginListener listener) {
        signIn(authRepository.login(email, password),
                credentials -> listener.onLoginSuccess(),
                throwable -> listener.onLoginFailure(authRepository.getErrorMessage(throwable)));
    }

    /**
     * Signs in with a Facebook access token; allowNotifications is the member's opt-in for
     * campaign mails. A failure is also reported to analytics.
     */
    public void loginWithFacebook(String token, boolean allowNotifications, AccountRepository.AuthListener listener) {
        signIn(accountRepository.connectWithFacebook(token, allowNotifications),
                body -> listener.onLoginSuccess(true, allowNotifications),
                throwable -> {
                    analyticsTracker.trackFacebookLogin(false, allowNotifications);
                    listener.onLoginError();
                });
    }

    /**
     * Signs in with a HUAWEI ID token; the callback gets the server's answer as text.
     */
    public void loginWithHuawei(String idToken, ResponseCallback callback) {
        signIn(accountRepository.connectWithHuawei(idToken),
                callback::onSuccess,
                throwable -> callback.error(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable)));
    }

    /**
     * Creates an account and signs the new member in. The outcome goes to onRegisterResult, with the
     * reason to show on failure (null when there is no specific one).
     */
    public void registerUser(String email, String password, boolean allowNotifications, UserRepository.RegisterView view) {
        signIn(userRepository.register(email, password, allowNotifications),
                credentials -> view.onRegisterResult(true, null),
                throwable -> view.onRegisterResult(false, userRepository.getErrorMessage(throwable)));
    }

    /**
     * A new member's session begins (after a sign-up): the session gets a new id. The platform
     * argument is the caller's; the trackers read the device kind themselves.
     */
    public void startSession(boolean isTablet) {
        session.startNewSession();
    }

    /**
     * Runs a sign-in whose observable has already kept the credentials, loads the profile (a sign-in
     * stands even when the profile cannot be loaded), announces it and reports success.
     */
    private <T> void signIn(Observable<T> signIn, Action1<T> onSuccess, Action1<Throwable> onError) {
        Observable<T> signedIn = signIn.flatMap(result -> favoritesRepository.fetchUser()
                .map(user -> result)
                .onErrorReturn(throwable -> {
                    Logger.error("T", "Load user after sign-in error", throwable);
                    return result;
                }));
        RxUtils.subscribe(signedIn, result -> {
            bus.post(new LoginEvent());
            onSuccess.call(result);
        }, throwable -> {
            Logger.error("T", "Sign-in error", throwable);
            onError.call(throwable);
        });
    }

    // -- Sign-out

    /**
     * Signs the member out.
     */
    public void logout(Context context) {
        endSession();
    }

    /**
     * The server refused the token: the member is signed out.
     */
    @Subscribe
    public void onUnauthorized(UnauthorizedEvent event) {
        if (isLoggedIn()) {
            endSession();
        }
    }

    private void endSession() {
        session.clear();
        bus.post(new LogoutEvent());
    }

    // -- Advertising id (read once, off the main thread, by the screen that plays assets)

    public AdvertisingIdClient.Info getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdvertisingIdClient.Info adInfo) {
        this.adInfo = adInfo;
    }
}
