package com.alrotro.puhutv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrotro.puhutv.ui.splash.SplashActivity;
import com.alrotro.puhutv.util.Backend;
import com.alrotro.puhutv.util.DeviceUtils;

import org.robolectric.Robolectric;

import java.nio.file.Path;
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
        this(Paths.get("stubs/backend"));
    }

    /** The same, with the stand-in's data (data.json, beacon.xml) read from dataDir. */
    public AppRun(Path dataDir) {
        server = StandInServer.start(0, dataDir);
        System.setProperty(Backend.SETTING, server.url());
        // The screen size is kept in static fields: read this test's device afresh.
        DeviceUtils.refreshDisplayMetrics();
    }

    public void stop() {
        System.clearProperty(Backend.SETTING);
        server.stop();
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

    /** Starts the launcher activity with the given intent (a link, say) and follows it like launch(). */
    public Activity launch(Intent intent) throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        while (waitFor(activity, a -> shadowOf(a).peekNextStartedActivity() != null)) {
            activity = startNext(activity);
        }
        return activity;
    }

    /** Starts the activity that the given one started last (for a result or not). */
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits until the screen finishes, then hands its result to the activity that started it for one. */
    public static boolean returnResult(Activity from, Activity screen) {
        if (!waitFor(screen, Activity::isFinishing)) {
            return false;
        }
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * Signs in with e-mail and password on the sign-in screen (phones show the sign-in home first);
     * true once the screen has closed.
     */
    public static boolean signIn(Activity auth, String email, String password) {
        View loginLink = auth.findViewById(R.id.loginLink);
        if (loginLink != null) {
            loginLink.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((TextView) auth.findViewById(R.id.inputEmail)).setText(email);
        ((TextView) auth.findViewById(R.id.inputPassword)).setText(password);
        auth.findViewById(R.id.loginButton).performClick();
        return waitFor(auth, Activity::isFinishing);
    }

    /** Clicks the shown view with the given text, or the clickable view that holds it. */
    public static boolean clickText(View root, String text) {
        View view = findText(root, text);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        boolean clicked = view != null && view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return clicked;
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
