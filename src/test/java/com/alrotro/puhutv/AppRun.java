package com.alrotro.puhutv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrotro.puhutv.ui.splash.SplashActivity;
import com.alrotro.puhutv.util.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import backend.StandInServer;

/**
 * Runs the app under Robolectric as a device would: the backend stand-in serves every host, the
 * launcher activity starts, and each activity it starts is started in turn.
 */
public final class AppRun {

    public final StandInServer server;

    public AppRun() {
        server = StandInServer.start(0, Paths.get("stubs/backend"));
        System.setProperty(Backend.SETTING, server.url());
    }

    public void stop() {
        System.clearProperty(Backend.SETTING);
        server.stop();
    }

    /**
     * Makes the device a 960x540 dp TV in landscape, as a TV reports itself: the "television" resource
     * qualifier and the UI mode type that UiModeManager gives.
     */
    public static void asTv() {
        RuntimeEnvironment.setQualifiers("+w960dp-h540dp-land-television");
        UiModeManager uiModeManager = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    /** Lets the main thread run, and the clock move, until the condition holds or time is up. */
    public static <T> boolean waitFor(T subject, Predicate<T> condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.test(subject)) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.test(subject);
    }

    /** Starts the launcher activity and follows the activities it opens until one opens none. */
    public Activity launch() throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            Activity current = activity;
            if (!waitFor(current, a -> shadowOf(a).peekNextStartedActivity() != null)) {
                return current;
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    /** The texts that the screen shows, in view order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
