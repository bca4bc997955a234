package com.alrotro.puhutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alrotro.puhutv.ui.main.HomeActivity;
import com.alrotro.puhutv.ui.splash.SplashActivity;
import com.alrotro.puhutv.util.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

/**
 * Starts the app as a user does, against the backend stand-in: the launcher screen
 * (SplashActivity) passes the version check and opens HomeActivity, which loads the home feed.
 * It prints every request the app made. Run it with {@code mvn -Dtest=StartApp verify}; its name
 * keeps it out of the ordinary test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(0, Paths.get("stubs/backend"));
        System.setProperty(Backend.SETTING, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(Backend.SETTING);
        server.stop();
    }

    @Test
    public void start() throws InterruptedException {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The version check and the logo animation finish on the main thread.
        runMainThreadUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the splash screen opens the next screen", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        runMainThreadUntil(this::homeFeedRequested);

        for (StandInServer.Recorded request : server.requests()) {
            System.out.println(request.method + " " + request.path + (request.query != null ? "?" + request.query : ""));
        }
        assertTrue("the home screen asks for the home feed", homeFeedRequested());

        home.pause().stop().destroy();
    }

    private boolean homeFeedRequested() {
        for (StandInServer.Recorded request : server.requests()) {
            if (request.path.endsWith("/api/containers/main")) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main thread's tasks until done holds, for at most 10 seconds. */
    private static void runMainThreadUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
