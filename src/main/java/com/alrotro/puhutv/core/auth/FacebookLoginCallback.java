package com.alrotro.puhutv.core.auth;

/**
 * Callbacks of a Facebook sign-in on the TV.
 */
public final class FacebookLoginCallback {

    private FacebookLoginCallback() {
    }

    public interface Listener {
        void onFacebookLoginError();

        /**
         * facebook is true for a sign-in through Facebook; notificationOptIn is the opt-in sent
         * with it.
         */
        void onFacebookLoginComplete(boolean facebook, boolean notificationOptIn);
    }
}
