/*
 * shouldShowRating gates showRatingDialog through two preferences: a done flag, set by choosing
 * rate or feedback, and a next-prompt time, set by postpone. The dialog's feedback button and
 * openFeedback both go through startFeedbackForm and differ only in sendToPlaystore. Each dialog
 * choice is also sent to analytics under the Rating category.
 */
package com.alrotro.puhutv.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.data.model.User;
import com.alrotro.puhutv.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app-rating prompt and the feedback form. The prompt asks until the user rates or sends
 * feedback; "later" (or closing it) waits a week before asking again.
 */
public final class RatingHelper {

    /**
     * Once true, the prompt never shows again. The next-prompt value is epoch milliseconds, and
     * POSTPONE_MS is 7 × 24 × 60 × 60 × 1000 = 604800000 ms, one week.
     */
    static final String PREF_RATING_DONE = "rating_done";
    static final String PREF_RATING_NEXT_PROMPT = "rating_next_prompt";
    static final long POSTPONE_MS = 7L * 24 * 60 * 60 * 1000;

    private static final String FEEDBACK_FORM_ACTIVITY = "com.lorrovia.sdk.ubform.ui.FeedbackFormActivity";
    private static final String FEEDBACK_APP_ID = "YOUR_FEEDBACK_APP_ID";

    private static final String CATEGORY_RATING = "Rating";

    private RatingHelper() {
    }

    public static boolean shouldShowRating(SharedPreferences preferences) {
        // With neither key stored, done is false and the next time is 0, so the first check
        // passes; after a postpone at time t it fails until t + 604800000.
        return !preferences.getBoolean(PREF_RATING_DONE, false)
                && System.currentTimeMillis() >= preferences.getLong(PREF_RATING_NEXT_PROMPT, 0);
    }

    /**
     * Asks the user to rate the app in the store or to send feedback.
     */
    public static void showRatingDialog(final AnalyticsTracker analyticsTracker, final Activity activity, final User user,
                                        final SharedPreferences preferences) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rating_dialog_title)
                .setMessage(R.string.rating_dialog_message)
                .setPositiveButton(R.string.rating_dialog_rate, (dialog, which) -> {
                    // The flag is stored before the store is opened, so the prompt stays away even
                    // if the store page cannot be shown.
                    preferences.edit().putBoolean(PREF_RATING_DONE, true).apply();
                    analyticsTracker.trackEvent(CATEGORY_RATING, "Rate");
                    openStorePage(activity);
                })
                .setNegativeButton(R.string.rating_dialog_feedback, (dialog, which) -> {
                    preferences.edit().putBoolean(PREF_RATING_DONE, true).apply();
                    analyticsTracker.trackEvent(CATEGORY_RATING, "Feedback");
                    startFeedbackForm(activity, user, true);
                })
                .setNeutralButton(R.string.rating_dialog_later, (dialog, which) -> {
                    postpone(preferences);
                    analyticsTracker.trackEvent(CATEGORY_RATING, "Later");
                })
                .setOnCancelListener(dialog -> {
                    // Back or a tap outside counts as "later", so a dismissed prompt also waits a
                    // week instead of returning at the next check.
                    postpone(preferences);
                    analyticsTracker.trackEvent(CATEGORY_RATING, "Dismiss");
                })
                .show();
    }

    /**
     * Opens the feedback form; a signed-in user's id, name and e-mail go with it.
     */
    public static void openFeedback(Activity activity, User user) {
        // Opened outside the prompt, the form does not offer the store page, and the done flag is
        // left as it is.
        startFeedbackForm(activity, user, false);
    }

    private static void postpone(SharedPreferences preferences) {
        preferences.edit().putLong(PREF_RATING_NEXT_PROMPT, System.currentTimeMillis() + POSTPONE_MS).apply();
    }

    /**
     * The form is another library's screen, so it is started by class name with the extras it
     * reads; sendToPlaystore lets it offer the store page after a good rating.
     */
    private static void startFeedbackForm(Activity activity, User user, boolean sendToPlaystore) {
        Intent intent = new Intent();
        // The class is named by string, so a build without the form makes startActivity throw
        // ActivityNotFoundException; that is caught below and logged, not shown to the user.
        intent.setClassName(activity, FEEDBACK_FORM_ACTIVITY);
        intent.putExtra("appId", FEEDBACK_APP_ID);
        intent.putExtra("mainApplicationId", activity.getPackageName());
        intent.putExtra("sendToPlaystore", sendToPlaystore);
        intent.putExtra("forcedScreenshot", false);
        if (user != null) {
            // The user's fields go as one JSON string; without a signed-in user the extra is left
            // out.
            intent.putExtra("customVars", userVars(user));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("T", "Feedback form not available", e);
        }
    }

    private static String userVars(User user) {
        JSONObject vars = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a missing id, name or e-mail is
            // left out rather than sent as null.
            vars.put("user_id", user.id);
            vars.put("name", user.name);
            vars.put("email", user.email);
        } catch (JSONException e) {
            Logger.error("T", "Feedback user vars error", e);
        }
        // Whatever was put before any failure is still returned, so the form opens with partial
        // user data rather than none.
        return vars.toString();
    }

    private static void openStorePage(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // A market: link needs a store app; without one, the https page of the same listing
            // opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
