package com.alrotro.puhutv.core.repository;

import android.content.Context;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AppSession;
import com.alrotro.puhutv.data.api.AuthService;
import com.alrotro.puhutv.data.model.Credentials;
import com.alrotro.puhutv.data.request.AuthRequest;

import java.net.HttpURLConnection;

import retrofit.RetrofitError;
import rx.Observable;

/**
 * Sign-in with e-mail and password (POST /oauth/token).
 */
public class AuthRepository {

    /**
     * The outcome of an e-mail sign-in. The failure message is ready to show; it is never null.
     */
    public interface LoginListener {
        void onLoginSuccess();

        void onLoginFailure(String message);
    }

    private final AppSession session;
    private final AuthService authService;
    private final Context context;

    public AuthRepository(AppSession session, AuthService authService, Context context) {
        this.session = session;
        this.authService = authService;
        this.context = context.getApplicationContext();
    }

    /**
     * Asks for tokens with the password grant and keeps them in the session.
     */
    public Observable<Credentials> login(String email, String password) {
        return authService.authUser(new AuthRequest(email, password))
                .map(response -> {
                    if (response == null || response.data == null || response.data.accessToken == null) {
                        throw new IllegalStateException("No credentials in the token response");
                    }
                    session.setCredentials(response.data);
                    return response.data;
                });
    }

    /**
     * What to tell the user about a failed sign-in: wrong e-mail or password (400, 401), no
     * connection, or a general error.
     */
    public String getErrorMessage(Throwable throwable) {
        int message = R.string.unknown_error;
        if (throwable instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) throwable;
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                message = R.string.login_connection_error;
            } else if (error.getResponse() != null
                    && (error.getResponse().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED
                    || error.getResponse().getStatus() == HttpURLConnection.HTTP_BAD_REQUEST)) {
                message = R.string.login_invalid_credentials_error;
            }
        }
        return context.getString(message);
    }
}
