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

import androidx.mediarouter.media.MediaRouter;

import com.alrotro.puhutv.ui.CActivity;
import com.alrotro.puhutv.ui.auth.AuthActivity;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.alrotro.puhutv.ui.splash.SplashActivity;
import com.alrotro.puhutv.util.Backend;
import com.alrotro.puhutv.util.DeviceUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import backend.StandInServer;

/**
 * Runs the app under Robolectric as a device would: the backend stand-in serves every host, the
 * launcher activity starts, and each activity it starts is started in turn.
 */
public final class AppRun extends ExternalResource {

    public final StandInServer server;
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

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

    /** As a test's rule: lets the main thread finish its work, then stops. */
    @Override
    protected void after() {
        shadowOf(Looper.getMainLooper()).idle();
        stop();
    }

    public void stop() {
        System.clearProperty(Backend.SETTING);
        server.stop();
        // The media router (a static of its library) would outlive the run, but the framework's
        // router under it starts afresh with the next run: it starts afresh too.
        MediaRouter.resetGlobalRouter();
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

    /**
     * Starts the launcher activity with {@code start} (a link, say) and follows it as {@link #launch()}
     * does; the activities' life cycles stay at hand for {@link #signInFrom}.
     */
    public Activity launch(Intent start) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(SplashActivity.class, start).setup();
        while (waitFor(controller.get(), a -> shadowOf(a).peekNextStartedActivity() != null)) {
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup();
        }
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The life cycle of an activity that {@link #launch(Intent)} started, or null. */
    public ActivityController<? extends Activity> controller(Activity activity) {
        return controllers.get(activity);
    }

    /**
     * Signs in from {@code host} as a user does: the sign-in screen that host opened (or opens now)
     * covers it, its e-mail form is sent, and host comes back with the result. Returns whether the
     * sign-in screen finished with RESULT_OK.
     */
    public boolean signInFrom(Activity host, String email, String password) {
        if (shadowOf(host).peekNextStartedActivityForResult() == null) {
            ((CActivity) host).openAuth();
        }
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        ActivityController<? extends Activity> hostController = controllers.get(host);
        if (hostController != null) {
            hostController.pause().stop();
        }
        Activity auth = Robolectric.buildActivity(AuthActivity.class, request.intent).setup().get();
        signIn(auth, email, password);
        if (hostController != null) {
            hostController.restart();
        }
        shadowOf(host).receiveResult(request.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        if (hostController != null) {
            hostController.resume();
        }
        return shadowOf(auth).getResultCode() == Activity.RESULT_OK;
    }

    /**
     * Starts the app, picks the drawer's item and signs in on the screen it opens; the home screen
     * once it shows the view with the given id, or null.
     */
    public HomeActivity signInFromDrawer(int item, int shownId, String email, String password) throws ClassNotFoundException {
        HomeActivity home = (HomeActivity) launch();
        home.handleDrawerSelection(item);
        return signInFrom(home, email, password) && waitFor(home, a -> a.findViewById(shownId) != null) ? home : null;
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
            waitFor(auth, a -> a.findViewById(R.id.loginButton) != null);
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
