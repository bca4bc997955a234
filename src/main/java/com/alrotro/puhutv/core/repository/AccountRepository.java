package com.alrotro.puhutv.core.repository;

import com.alrotro.puhutv.core.manager.AppSession;
import com.alrotro.puhutv.data.api.UsersService;
import com.alrotro.puhutv.data.model.Credentials;
import com.alrotro.puhutv.data.request.ConnectWithFBRequest;
import com.alrotro.puhutv.data.response.RegisterResponse;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import retrofit.client.Response;
import rx.Observable;

/**
 * The account's credentials, and sign-in through another account (Facebook, HUAWEI ID): the
 * server finds or creates the member for the token and answers with a registration-shaped body
 * ({"data": {"credentials": ..., "email": ...}}).
 */
public class AccountRepository {

    /**
     * The outcome of a Facebook sign-in: facebook is true for a sign-in through Facebook, and
     * facebookNotification is the notification opt-in sent with it.
     */
    public interface AuthListener {
        void onLoginError();

        void onLoginSuccess(boolean facebook, boolean facebookNotification);
    }

    private final AppSession session;
    private final UsersService usersService;
    private final Gson gson = new Gson();

    public AccountRepository(AppSession session, UsersService usersService) {
        this.session = session;
        this.usersService = usersService;
    }

    /**
     * Signs the member in with these tokens.
     */
    public void saveCredentials(Credentials credentials) {
        session.setCredentials(credentials);
    }

    /**
     * POST /users/facebook with the Facebook access token; emits the response body after keeping
     * its credentials.
     */
    public Observable<String> connectWithFacebook(String token, boolean allowNotifications) {
        return signIn(usersService.connectWithFB(new ConnectWithFBRequest(token, allowNotifications)));
    }

    /**
     * POST /users/huawei with the HUAWEI ID token; emits the response body after keeping its
     * credentials.
     */
    public Observable<String> connectWithHuawei(String idToken) {
        return signIn(usersService.connectWithHuawei(new ConnectWithFBRequest(idToken, null)));
    }

    private Observable<String> signIn(Observable<Response> call) {
        return call.map(response -> {
            String body = readBody(response);
            RegisterResponse registered = gson.fromJson(body, RegisterResponse.class);
            if (registered == null || registered.data == null || registered.data.credentials == null) {
                throw new IllegalStateException("No credentials in the sign-in response");
            }
            saveCredentials(registered.data.credentials);
            return body;
        });
    }

    private static String readBody(Response response) {
        if (response.getBody() == null) {
            throw new IllegalStateException("Empty sign-in response");
        }
        try (InputStream in = response.getBody().in()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable sign-in response", e);
        }
    }
}
