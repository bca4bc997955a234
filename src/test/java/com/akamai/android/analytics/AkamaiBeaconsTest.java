/*
 * Runs AkamaiMediaAnalytics against a StandInServer and checks that play, pause and end beacons
 * reach it. Before each test the server starts and Backend's system property points the app at it.
 * After each test the property is cleared and the server stopped. After each session call, the
 * test polls the server's recorded requests for a beacon naming that event.
 */
package com.akamai.android.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrotro.puhutv.util.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.util.List;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AkamaiBeaconsTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(0, Paths.get("stubs/backend"));
        System.setProperty(Backend.SETTING, server.url());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so later code in the same JVM does not
        // reach a closed server.
        System.clearProperty(Backend.SETTING);
        server.stop();
    }

    /**
     * A request counts when its path starts with the beacon path and its query contains "e="
     * followed by the event name as a substring.
     */
    private boolean beaconSent(String event) {
        for (StandInServer.Recorded request : server.requests()) {
            if (request.path.startsWith("/beacon.example/beacon") && request.query != null
                    && request.query.contains("e=" + event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls at most 100 times, 50 ms apart (about five seconds). Each round idles the main looper
     * so main-thread work runs, while the real sleep lets other threads send.
     */
    private void waitForBeacon(String event) throws InterruptedException {
        for (int i = 0; i < 100 && !beaconSent(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("beacon " + event + " reached the server", beaconSent(event));
    }

    @Test
    public void playPauseAndEndReachTheBeaconServer() throws InterruptedException {
        AkamaiMediaAnalytics analytics = new AkamaiMediaAnalytics(RuntimeEnvironment.getApplication(),
                "http://beacon.example/config/beacon.xml");
        analytics.setViewerId("viewer-1");
        analytics.setStreamURL("https://streaming.example/hls/v1/master.m3u8", false);
        analytics.setStreamDuration(600);
        // The session starts with a callback that always returns 12.5f.
        analytics.handleSessionInit(() -> 12.5f);

        analytics.handlePlaying();
        waitForBeacon("play");
        analytics.handlePause();
        waitForBeacon("pause");
        analytics.handlePlayEnd("Play.End.Detected");
        waitForBeacon("end");

        // This device's diagnostics are off, so no log message is kept for a diagnoser.
        Object logger = ReflectionHelpers.getField(ReflectionHelpers.getField(analytics, "mediaAnalytics"), "akamaiLogger");
        // The fields are reached by name through reflection, so renaming mediaAnalytics,
        // akamaiLogger or logMessageStore breaks this check.
        assertTrue(((List<?>) ReflectionHelpers.getField(logger, "logMessageStore")).isEmpty());
    }
}
