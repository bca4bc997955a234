package com.alrotro.puhutv.core.auth;

/**
 * Callbacks of an e-mail sign-in on the TV.
 */
public final class AuthCallback {

    private AuthCallback() {
    }

    public interface Listener {
        void onLoginSuccess();

        /**
         * message is ready to show.
         */
        void onLoginError(String message);
    }
}
