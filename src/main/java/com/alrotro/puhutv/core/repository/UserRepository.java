package com.alrotro.puhutv.core.repository;

import android.content.Context;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AppSession;
import com.alrotro.puhutv.data.api.UsersService;
import com.alrotro.puhutv.data.model.Credentials;
import com.alrotro.puhutv.data.request.RegisterRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit.RetrofitError;
import rx.Observable;

/**
 * New accounts with e-mail and password (POST /users).
 */
public class UserRepository {

    /**
     * The outcome of a registration. A failure message of null means "no specific reason".
     */
    public interface RegisterView {
        void onRegisterResult(boolean success, String message);

        void onRegisterSuccess();
    }

    /** HTTP status of a rejected form (the body lists the reasons per field). */
    private static final int UNPROCESSABLE_ENTITY = 422;

    private final AppSession session;
    private final UsersService usersService;
    private final Context context;

    public UserRepository(AppSession session, UsersService usersService, Context context) {
        this.session = session;
        this.usersService = usersService;
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the account and keeps the credentials it comes with in the session, so the new member
     * is signed in.
     */
    public Observable<Credentials> register(String email, String password, boolean allowNotifications) {
        return usersService.register(new RegisterRequest(email, password, allowNotifications))
                .map(response -> {
                    if (response == null || response.data == null || response.data.credentials == null) {
                        throw new IllegalStateException("No credentials in the registration response");
                    }
                    session.setCredentials(response.data.credentials);
                    return response.data.credentials;
                });
    }

    /**
     * What to tell the user about a failed registration: the address is taken (422 with
     * data.messages.email = ["taken"]), no connection, or null when there is no specific reason.
     */
    public String getErrorMessage(Throwable throwable) {
        if (!(throwable instanceof RetrofitError)) {
            return null;
        }
        RetrofitError error = (RetrofitError) throwable;
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            return context.getString(R.string.login_connection_error);
        }
        if (error.getResponse() != null && error.getResponse().getStatus() == UNPROCESSABLE_ENTITY
                && isEmailTaken(error)) {
            return context.getString(R.string.email_already_exists_error);
        }
        return null;
    }

    private boolean isEmailTaken(RetrofitError error) {
        JsonObject body;
        try {
            body = (JsonObject) error.getBodyAs(JsonObject.class);
        } catch (RuntimeException e) {
            // Not a JSON object: no specific reason.
            return false;
        }
        JsonObject messages = child(child(body, "data"), "messages");
        if (messages == null || !messages.has("email") || !messages.get("email").isJsonArray()) {
            return false;
        }
        for (JsonElement message : messages.getAsJsonArray("email")) {
            if (message.isJsonPrimitive() && "taken".equals(message.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject child(JsonObject parent, String name) {
        if (parent == null || !parent.has(name) || !parent.get(name).isJsonObject()) {
            return null;
        }
        return parent.getAsJsonObject(name);
    }
}
