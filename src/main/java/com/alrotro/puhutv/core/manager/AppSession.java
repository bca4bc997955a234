package com.alrotro.puhutv.core.manager;

import android.content.SharedPreferences;

import com.alrotro.puhutv.data.model.Credentials;
import com.alrotro.puhutv.data.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.otto.Bus;

import java.util.UUID;

/**
 * What the app remembers about the person using it, kept in the app's SharedPreferences: the
 * member's tokens and profile, the progress a guest left in a video (to be saved to the account
 * after sign-in), and the one-time prompts and hints already shown. The session id lives only as
 * long as the process, or until a new session is started.
 */
public class AppSession {

    /** The login prompt for a guest shows at most once in this period. */
    private static final long LOGIN_PROMPT_INTERVAL_MS = 24 * 60 * 60 * 1000L;

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_USER = "user";
    private static final String KEY_CONTINUE_PROMPT_DISABLED = "continue_prompt_disabled";
    private static final String KEY_LOGIN_PROMPT_TIME = "login_prompt_time";
    private static final String KEY_SAVED_ASSET_ID = "saved_asset_id";
    private static final String KEY_SAVED_PROGRESS = "saved_progress";
    private static final String KEY_SEEK_HINT_SHOWN = "seek_hint_shown";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private String sessionId = UUID.randomUUID().toString();
    private volatile User user;

    /**
     * The bus is part of the injected signature; sign-in and sign-out are announced on it by
     * SessionManager, which drives every change of the session.
     */
    public AppSession(SharedPreferences preferences, Bus bus) {
        this.preferences = preferences;
    }

    // -- Credentials and profile

    /**
     * Stores the tokens of a sign-in; from now on every API call carries the access token.
     */
    public void setCredentials(Credentials credentials) {
        preferences.edit()
                .putString(KEY_ACCESS_TOKEN, credentials.accessToken)
                .putString(KEY_REFRESH_TOKEN, credentials.refreshToken)
                .apply();
    }

    /**
     * The bearer token of the signed-in member, or null for a guest.
     */
    public String getAccessToken() {
        return preferences.getString(KEY_ACCESS_TOKEN, null);
    }

    /**
     * Keeps the member's profile as /users/me returned it.
     */
    public void setUser(User user) {
        this.user = user;
        preferences.edit().putString(KEY_USER, user == null ? null : gson.toJson(user)).apply();
    }

    /**
     * The member's profile as last loaded, or null when none has been loaded (or for a guest).
     */
    public User getUser() {
        if (user == null) {
            String json = preferences.getString(KEY_USER, null);
            if (json != null) {
                try {
                    user = gson.fromJson(json, User.class);
                } catch (JsonParseException e) {
                    preferences.edit().remove(KEY_USER).apply();
                }
            }
        }
        return user;
    }

    /**
     * The member's id as text (the form the collector and the ad calls send), or null.
     */
    public String getUserId() {
        User current = getUser();
        return current == null || current.id == null ? null : String.valueOf(current.id);
    }

    /**
     * Forgets the member's tokens and profile. Guest data (saved progress, prompts, hints) stays.
     */
    public void clear() {
        user = null;
        preferences.edit()
                .remove(KEY_ACCESS_TOKEN)
                .remove(KEY_REFRESH_TOKEN)
                .remove(KEY_USER)
                .apply();
    }

    // -- Session id

    /**
     * Identifies this run of the app (or the session started at the last sign-up) in analytics and
     * ad requests.
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Gives the session a new id.
     */
    public void startNewSession() {
        sessionId = UUID.randomUUID().toString();
    }

    // -- "Continue watching after signing in" prompt for guests

    public boolean isContinuePromptEnabled() {
        return !preferences.getBoolean(KEY_CONTINUE_PROMPT_DISABLED, false);
    }

    /**
     * The guest chose "don't ask again".
     */
    public void disableContinuePrompt() {
        preferences.edit().putBoolean(KEY_CONTINUE_PROMPT_DISABLED, true).apply();
    }

    /**
     * True when the guest has not been prompted to sign in within the last day.
     */
    public boolean canPromptLogin() {
        long lastPrompt = preferences.getLong(KEY_LOGIN_PROMPT_TIME, 0);
        return System.currentTimeMillis() - lastPrompt >= LOGIN_PROMPT_INTERVAL_MS;
    }

    /**
     * Remembers where a guest stopped in an asset, so the progress can be sent to the account after
     * sign-in; savedAt (the time of the prompt) starts the wait before the next prompt. The watch
     * token the caller had ("-1" for none) is not kept: the sync after sign-in asks for a fresh one.
     */
    public void saveWatchProgress(Integer assetId, long progressMs, long savedAt, String watchToken) {
        preferences.edit()
                .putInt(KEY_SAVED_ASSET_ID, assetId == null ? -1 : assetId)
                .putLong(KEY_SAVED_PROGRESS, progressMs)
                .putLong(KEY_LOGIN_PROMPT_TIME, savedAt)
                .apply();
    }

    /**
     * The asset of the saved progress, or -1 when nothing is saved.
     */
    public int getSavedAssetId() {
        return preferences.getInt(KEY_SAVED_ASSET_ID, -1);
    }

    /**
     * The saved position in milliseconds, or -1 when nothing is saved.
     */
    public long getSavedProgress() {
        return preferences.getLong(KEY_SAVED_PROGRESS, -1);
    }

    /**
     * The saved progress reached the account.
     */
    public void clearSavedProgress() {
        preferences.edit()
                .remove(KEY_SAVED_ASSET_ID)
                .remove(KEY_SAVED_PROGRESS)
                .apply();
    }

    // -- Player hints

    public boolean isSeekHintShown() {
        return preferences.getBoolean(KEY_SEEK_HINT_SHOWN, false);
    }

    public void setSeekHintShown() {
        preferences.edit().putBoolean(KEY_SEEK_HINT_SHOWN, true).apply();
    }
}
