/*
 * Tests sign-in and sign-up through SessionManager over real HTTP against a StandInServer that
 * serves files from stubs/backend. setUp points Backend at that server and builds an AppSession on
 * a private preferences file with an Otto bus. It also builds a Retrofit adapter whose interceptor
 * adds the session's bearer token. Each test makes a failing call first and a succeeding one
 * second. It then counts the listener outcomes and the LoginEvents that the bus delivers to this
 * test object.
 */
package com.alrotro.puhutv.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alrotro.puhutv.core.events.LoginEvent;
import com.alrotro.puhutv.core.repository.AccountRepository;
import com.alrotro.puhutv.core.repository.AuthRepository;
import com.alrotro.puhutv.core.repository.FavoritesRepository;
import com.alrotro.puhutv.core.repository.UserRepository;
import com.alrotro.puhutv.data.api.AuthService;
import com.alrotro.puhutv.data.api.UsersService;
import com.alrotro.puhutv.util.Backend;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;
import retrofit.RestAdapter;

/**
 * Sign-in and sign-up through SessionManager, wired as di/module/BaseModule wires it, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private StandInServer server;
    private AppSession session;
    private SessionManager sessionManager;
    /**
     * Holds every LoginEvent delivered to onLogin. The tests expect exactly one, and only after
     * the successful call.
     */
    private final List<Object> logins = new ArrayList<>();
    /**
     * Listener results in arrival order, each either "ok" or "failed: " plus the server's message.
     * await() counts these entries.
     */
    private final List<String> outcomes = new ArrayList<>();

    @Subscribe
    public void onLogin(LoginEvent event) {
        logins.add(event);
    }

    @Before
    public void setUp() {
        server = StandInServer.start(0, Paths.get("stubs/backend"));
        // The server's URL goes into the Backend.SETTING system property before the adapter is
        // built, because Backend.url is called while building it. tearDown clears the property so
        // it does not leak into other tests.
        System.setProperty(Backend.SETTING, server.url());
        Context context = RuntimeEnvironment.getApplication();
        // ThreadEnforcer.ANY accepts posts from any thread. Otto's default enforcer would throw
        // for a post made off the main thread.
        Bus bus = new Bus(ThreadEnforcer.ANY);
        bus.register(this);
        session = new AppSession(context.getSharedPreferences("session", Context.MODE_PRIVATE), bus);
        RestAdapter api = new RestAdapter.Builder()
                .setEndpoint(Backend.url("https://streaming.example/api"))
                .setRequestInterceptor(request -> {
                    // The token is read for each request. Calls made before a successful sign-in
                    // send no Authorization header, and calls made after it carry the new token.
                    if (session.getAccessToken() != null) {
                        request.addHeader("Authorization", "Bearer " + session.getAccessToken());
                    }
                })
                .build();
        UsersService users = api.create(UsersService.class);
        // The repositories share the session and bus that the test inspects, so isLoggedIn,
        // getUser and LoginEvents show what SessionManager did.
        sessionManager = new SessionManager(session, new UserRepository(session, users, context),
                new AccountRepository(session, users), new AuthRepository(session, api.create(AuthService.class), context),
                new FavoritesRepository(session, users), null, bus);
    }

    @After
    public void tearDown() {
        System.clearProperty(Backend.SETTING);
        server.stop();
    }

    /**
     * Each round idles the main looper, where Robolectric holds posted callbacks until asked, and
     * then sleeps 20 ms. There are at most 200 rounds, about 4 seconds, and the loop stops as soon
     * as count results exist. A callback that never arrives therefore fails the assertion instead
     * of hanging, and an extra result fails it too.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && outcomes.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, outcomes.size());
    }

    private AuthRepository.LoginListener loginListener() {
        return new AuthRepository.LoginListener() {
            @Override
            public void onLoginSuccess() {
                outcomes.add("ok");
            }

            @Override
            public void onLoginFailure(String message) {
                outcomes.add("failed: " + message);
            }
        };
    }

    @Test
    public void emailSignInRejectsAWrongPasswordThenSignsTheUserIn() throws InterruptedException {
        // The wrong password goes first. Afterwards the session must have no login and no
        // LoginEvent may have been posted, so the one event counted later belongs to the second
        // call.
        sessionManager.loginWithEmail("demo@streaming.example", "wrong", loginListener());
        await(1);
        assertEquals("failed: E-posta adresiniz veya şifreniz hatalı.", outcomes.get(0));
        assertFalse(sessionManager.isLoggedIn());
        assertTrue(logins.isEmpty());

        sessionManager.loginWithEmail("demo@streaming.example", "demo1234", loginListener());
        await(2);
        assertEquals("ok", outcomes.get(1));
        assertTrue(sessionManager.isLoggedIn());
        assertEquals("demo@streaming.example", session.getUser().email);
        assertEquals(1, logins.size());
    }

    @Test
    public void registrationRefusesATakenEmailAndSignsANewMemberIn() throws InterruptedException {
        UserRepository.RegisterView view = new UserRepository.RegisterView() {
            @Override
            public void onRegisterResult(boolean success, String message) {
                outcomes.add(success ? "ok" : "failed: " + message);
            }

            @Override
            public void onRegisterSuccess() {
            }
        };
        // The first address must be refused as already registered, with the server's message
        // passed through. Only the second call may sign the user in, store an access token and
        // post one LoginEvent.
        sessionManager.registerUser("other@streaming.example", "secret123", false, view);
        await(1);
        assertEquals("failed: Bu e-posta adresiyle daha önce kayıt olunmuş.", outcomes.get(0));
        assertFalse(sessionManager.isLoggedIn());

        sessionManager.registerUser("new@streaming.example", "secret123", true, view);
        await(2);
        assertEquals("ok", outcomes.get(1));
        assertTrue(sessionManager.isLoggedIn());
        assertNotNull(session.getAccessToken());
        assertEquals("new@streaming.example", session.getUser().email);
        assertEquals(1, logins.size());
    }
}
