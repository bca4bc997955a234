package com.alrotro.puhutv.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.core.tracking.PlayerEvent;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.SearchResultItem;
import com.alrotro.puhutv.data.model.Title;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;
import java.util.Map;

/**
 * The app's one analytics entry point. Screens and events go to Google Analytics with the session
 * dimensions of {@link AnalyticsHelper}; screens also go to the Firebase and HMS trackers; player
 * and ad events go to the collector through {@link PlayerAnalyticsTracker}.
 */
public class AnalyticsTracker {

    private static final String PREF_FIRST_OPEN_SENT = "analytics_first_open_sent";

    private static final String CATEGORY_VIDEO = "Video";
    private static final String CATEGORY_AD = "Ad";

    private final Context context;
    private final Tracker tracker;
    private final PlayerAnalyticsTracker playerTracker;
    private final SharedPreferences preferences;
    private final AnalyticsHelper helper;
    private final FeatureFlags firebaseTracker;
    private final HuaweiTracker huaweiTracker;

    /** The screen sign-ins are reported from (login by default). */
    private AnalyticsScreen loginScreen = AnalyticsScreen.LOGIN;

    public AnalyticsTracker(Context context,
                            AppSession session,
                            Tracker tracker,
                            PlayerAnalyticsTracker playerTracker,
                            SharedPreferences preferences,
                            AnalyticsHelper helper,
                            FeatureFlags firebaseTracker,
                            HuaweiTracker huaweiTracker) {
        this.context = context.getApplicationContext();
        this.tracker = tracker;
        this.playerTracker = playerTracker;
        this.preferences = preferences;
        this.helper = helper;
        this.firebaseTracker = firebaseTracker;
        this.huaweiTracker = huaweiTracker;
    }

    /**
     * Starts a new analytics session when the app opens: the user id goes to every tracker, and the
     * very first start of the install is reported once.
     */
    public void start() {
        updateUserId();
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory("App")
                .setAction("Start")
                .setLabel(context.getPackageName())
                .setNewSession();
        tracker.send(withSessionDimensions(builder));

        if (!preferences.getBoolean(PREF_FIRST_OPEN_SENT, false)) {
            trackEvent("App", "First Open");
            preferences.edit().putBoolean(PREF_FIRST_OPEN_SENT, true).apply();
        }
    }

    public void trackScreen(AnalyticsScreen screen) {
        trackScreen(screen, null, null);
    }

    /**
     * A screen view; for content screens the title name and the screen's label (its content info)
     * go with it.
     */
    public void trackScreen(AnalyticsScreen screen, Title title, Asset asset) {
        tracker.setScreenName(screen.getName());
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        if (title != null) {
            builder.setCustomDimension(AnalyticsHelper.DIMENSION_TITLE, title.name);
            builder.setCustomDimension(AnalyticsHelper.DIMENSION_CONTENT_INFO,
                    asset != null ? asset.getSeasonAndEpisodeName() : screen.getLabel());
        }
        tracker.send(withSessionDimensions(builder));

        firebaseTracker.trackScreen(screen.getName());
        huaweiTracker.trackScreen(screen.getName());
    }

    /**
     * Sets the screen later sign-in events are reported from.
     */
    public void setLoginType(AnalyticsScreen screen) {
        if (screen != null) {
            loginScreen = screen;
        }
    }

    public void trackEvent(String category, String action) {
        trackEvent(category, action, null);
    }

    public void trackEvent(String category, String action, String label) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label);
        tracker.send(withSessionDimensions(builder));
    }

    private void trackEvent(String category, String action, String label, long value) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value);
        tracker.send(withSessionDimensions(builder));
    }

    /**
     * The search query and how many results it found.
     */
    public void trackSearch(String query, int resultCount) {
        trackEvent("Search", resultCount > 0 ? "Results" : "No Results", query, resultCount);
    }

    public void trackSearchResultClick(SearchResultItem item) {
        trackEvent("Search", "Result Click", item != null ? item.name : null);
    }

    public void trackTitleClick(SearchResultItem item) {
        trackEvent("Title", "Click", item != null ? item.name : null);
    }

    /**
     * A click on an asset or title in a home row: the row's name, the item's place in the row
     * (position) and the row's place on the page (verticalPosition).
     */
    public void trackContentClick(String containerName, int position, int verticalPosition, Asset asset, Title title) {
        String name;
        if (asset != null) {
            name = asset.getFullName();
        } else {
            name = title != null ? title.name : null;
        }
        trackEvent("Home", containerName,
                String.format(Locale.US, "%d-%d %s", verticalPosition, position, name), position);
    }

    /**
     * A home row was scrolled; index is the row's place on the page.
     */
    public void trackListScroll(String listName, int index) {
        trackEvent("Home", "List Scroll", listName, index);
    }

    /**
     * A category page was opened: by group and genre when both are known, otherwise by its title.
     * The meta title and slug path identify the page for reports that group by URL.
     */
    public void trackCategory(String title, String id, String group, String genre, String metaTitle, String slugPath) {
        String action = group != null ? group : title;
        String label = genre != null ? genre : title;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(AnalyticsScreen.CATEGORY.getCategory())
                .setAction(action)
                .setLabel(label)
                .setCustomDimension(AnalyticsHelper.DIMENSION_TITLE, metaTitle != null ? metaTitle : title)
                .setCustomDimension(AnalyticsHelper.DIMENSION_CONTENT_INFO, slugPath != null ? slugPath : id);
        tracker.send(withSessionDimensions(builder));
    }

    /**
     * The result of a form on a screen: success when errorMessage is null, else the error.
     */
    public void trackFormResult(String category, String label, String errorMessage) {
        if (errorMessage == null) {
            trackEvent(category, "Form Success", label);
        } else {
            trackEvent(category, "Form Error", label + ": " + errorMessage);
        }
    }

    public void trackPasswordReset() {
        trackEvent(AnalyticsScreen.RESET_PASSWORD.getCategory(), AnalyticsScreen.RESET_PASSWORD.getAction());
    }

    /**
     * Whether a new member accepted notifications, by the way they signed up.
     */
    public void trackConsent(boolean facebook, boolean notificationOptIn) {
        trackEvent("Consent", facebook ? "Facebook" : "Email", notificationOptIn ? "Opt In" : "Opt Out");
    }

    /**
     * A sign-in, by e-mail or Facebook, reported from the current login screen.
     */
    public void trackLogin(boolean facebook) {
        String method = facebook ? "Facebook" : "Email";
        trackEvent(loginScreen.getCategory(), loginScreen.getAction(), method);
        playerTracker.trackLoggedIn(method.toLowerCase(Locale.US));
    }

    /**
     * A Facebook sign-in that also answered the notification question.
     */
    public void trackFacebookLogin(boolean success, boolean notificationOptIn) {
        trackEvent(loginScreen.getCategory(), "Facebook", success ? "Success" : "Failure");
        if (success) {
            trackConsent(true, notificationOptIn);
            playerTracker.trackLoggedIn("facebook");
        }
    }

    /**
     * The session now belongs to the signed-in user: later hits carry the user's id.
     */
    public void trackLogin() {
        updateUserId();
    }

    // -- Player

    /**
     * A player event of the asset: Google Analytics gets the events that have an action, with the
     * seconds watched since the last one; the collector gets every event.
     */
    public void trackPlayerEvent(Title title, Asset asset, int watchedSeconds, PlayerEvent event, int playheadSeconds) {
        if (asset == null) {
            return;
        }
        if (event.getAction() != null) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                    .setCategory(CATEGORY_VIDEO)
                    .setAction(event.getAction())
                    .setLabel(asset.getFullName())
                    .setValue(watchedSeconds)
                    .setCustomDimension(AnalyticsHelper.DIMENSION_TITLE, title != null ? title.name : null)
                    .setCustomDimension(AnalyticsHelper.DIMENSION_PLAYHEAD, String.valueOf(playheadSeconds));
            tracker.send(withSessionDimensions(builder));
        }

        if (event.isAdEvent()) {
            playerTracker.trackAdEvent(event.getLabel(), event.getAdPosition(), event.getAdType(), asset);
        } else if (event.isWatchEvent()) {
            playerTracker.trackWatch(event.getPercentage(), asset);
        } else {
            playerTracker.trackVideoEvent(event.getLabel(), asset);
        }
    }

    /**
     * How far the asset was watched, progress from 0 to 1.
     */
    public void trackWatchProgress(Asset asset, double progress, int playheadSeconds) {
        if (asset == null) {
            return;
        }
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_VIDEO)
                .setAction("Progress")
                .setLabel(asset.getFullName())
                .setValue(Math.round(progress * 100))
                .setCustomDimension(AnalyticsHelper.DIMENSION_PLAYHEAD, String.valueOf(playheadSeconds));
        tracker.send(withSessionDimensions(builder));
    }

    public void trackVmapRequest(Asset asset) {
        playerTracker.trackVmapRequest(asset);
    }

    /**
     * An ad break began; its VAST answer held totalAds ads.
     */
    public void trackAdPodStart(Asset asset, int totalAds) {
        if (asset == null) {
            return;
        }
        trackEvent(CATEGORY_AD, "Break Start", asset.getFullName(), totalAds);
        playerTracker.trackVastRequest(asset, totalAds);
    }

    /**
     * One ad of a break began.
     */
    public void trackAdStart(Asset asset) {
        if (asset == null) {
            return;
        }
        trackEvent(CATEGORY_AD, "Start", asset.getFullName());
        playerTracker.trackAdRequest(asset);
    }

    // --

    private void updateUserId() {
        String userId = helper.getUserId();
        tracker.set("&uid", userId);
        firebaseTracker.setUserId(userId);
        huaweiTracker.setUserId(userId);
    }

    private Map<String, String> withSessionDimensions(HitBuilders.HitBuilder<?> builder) {
        for (Map.Entry<Integer, String> dimension : helper.getSessionDimensions().entrySet()) {
            builder.setCustomDimension(dimension.getKey(), dimension.getValue());
        }
        return builder.build();
    }
}
