/*
 * Receives push broadcasts and handles them in one of two ways. Action-button clicks from
 * notifications are handled in place: the receiver opens a deep link or a stored action activity
 * with the push extras, then cancels the notification. Every other broadcast is handed to
 * ObsalioIntentService under its wake lock. The button number, dismiss flags and request code that
 * the click path reads are extras that ObsalioIntentService puts on the action-button intents.
 */
package com.obsalio.mobile;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ObsalioBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This action is set by ObsalioIntentService on both action-button PendingIntents.
        if ("com.obsalio.mobile.PUSH_ACTION_BUTTON_CLICKED".equals(intent.getAction())) {
            handleButtonClick(context, intent);
        } else {
            // startWakeful acquires the shared wake lock before starting the service, and the
            // service releases it once the intent is handled.
            ObsalioIntentService.startWakeful(context, intent);
            setResult(Activity.RESULT_OK, null, null);
        }
    }

    private void handleButtonClick(Context context, Intent intent) {
        // Wrapping the call means a failure outside the inner try, such as a missing or
        // non-numeric requestCode, is logged instead of crashing the receiver.
        try {
            handleActionClick(context, intent);
        } catch (Exception e) {
            Logger.e("ObsalioBroadcastReceiver", "Push action click cannot be handled. " , e);
        }
    }

    public void handleActionClick(Context context, Intent intent) {
        try {
            Intent baseIntent = null;
            boolean isDismissed = false;
            String clickedActionButton = intent.getStringExtra("clickedButton");
            String dlActionUrl = null;
            // "1" is the first button and "2" the second. Any other value leaves isDismissed false
            // and no URL, so the stored action activity is opened.
            if ("1".equals(clickedActionButton)) {
                // Boolean.parseBoolean returns false for null, so a missing flag means the click
                // opens something.
                isDismissed = Boolean.parseBoolean(intent.getStringExtra("fb_dismiss"));
                dlActionUrl = intent.getStringExtra("fb_dl");
            } else if ("2".equals(clickedActionButton)) {
                isDismissed = Boolean.parseBoolean(intent.getStringExtra("sb_dismiss"));
                dlActionUrl = intent.getStringExtra("sb_dl");
            }

            if (!isDismissed) {
                if (!TextUtils.isEmpty(dlActionUrl)) {
                    Intent dlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dlActionUrl));
                    dlIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // When no installed activity resolves the link, baseIntent stays null and the
                    // action activity below is used instead.
                    if (dlIntent.resolveActivity(context.getPackageManager()) == null) {
                        Logger.w("ObsalioBroadcastReceiver",
                            "Could not find any activity that handles " + dlActionUrl
                                + "\nCheck your Url Scheme configuration for which there should be an activity having intent-filter with action \"android.intent.action.VIEW\" in AndroidManifest.xml");
                    } else {
                        baseIntent = dlIntent;
                    }
                }
                if (baseIntent == null) {
                    // A null class name (no category or no stored action set) makes Class.forName
                    // throw. The catch below logs it, and the notification is still cancelled
                    // afterwards.
                    String aaClassName = getActionActivityClassName(context, intent);
                    Class<?> pushActivityClass = Class.forName(aaClassName);
                    baseIntent = new Intent(context, pushActivityClass);
                }

                baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Every extra is copied as a string. An extra that is not a String becomes null
                // through getString.
                for (String key : intent.getExtras().keySet()) {
                    baseIntent.putExtra(key, intent.getExtras().getString(key));
                }

                context.startActivity(baseIntent);
            } else {
                // A dismissing button opens nothing and only records the click.
                Analytics.trackPushClick(intent);
            }
        } catch (Exception e) {
            Logger.e("ObsalioBroadcastReceiver", "Handle action click failed!", e);
        }

        // requestCode is the notification id chosen in showNotification. Cancelling runs on both
        // the open and dismiss paths, and parseInt throws on a missing value.
        String requestCode = intent.getStringExtra("requestCode");
        int reqCode = Integer.parseInt(requestCode);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(reqCode);
        // Closes the notification shade after the click.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Reads the action set stored under the push's category and returns its "aa" entry. It returns
     * null when the category or the stored set is empty, and throws JSONException when "aa" is
     * absent.
     */
    private String getActionActivityClassName(Context context, Intent intent) throws JSONException {
        String actionSetName = intent.getStringExtra("category");
        if (TextUtils.isEmpty(actionSetName)) {
            return null;
        }
        String actionSet = PreferenceStore.get(context).get("notificationStyleActions", actionSetName, null);
        if (TextUtils.isEmpty(actionSet)) {
            return null;
        }
        return new JSONObject(actionSet).getString("aa");
    }

}
