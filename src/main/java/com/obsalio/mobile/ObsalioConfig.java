package com.obsalio.mobile;

/**
 * The push SDK's settings.
 */
public final class ObsalioConfig {

    /** The GCM sender id pushes come from; also the name of the service's worker thread. */
    public static final String OBSALIO_SENDER = "YOUR_OBSALIO_SENDER_ID";

    /** The SDK's server: registrations and analytics events go here. */
    static final String API_URL = "https://api.obsalio.example/";

    /**
     * The activity a tapped push opens when the saved push activity cannot be loaded; the host
     * app may set it.
     */
    public static Class<?> DEFAULT_ACTIVITY;

    private ObsalioConfig() {
    }

    /** Whether the optional push inbox screen is in the app. */
    static boolean isPushInboxAvailable() {
        try {
            Class.forName("com.obsalio.pushinbox.ObsalioPushInboxActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
