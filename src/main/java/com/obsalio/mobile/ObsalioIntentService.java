/*
 * IntentService that turns push messages into system notifications. startWakeful starts it under
 * one shared partial wake lock, which onHandleIntent releases when done. RECEIVE intents go
 * through dispatchMessage, either to handlePush (deduplication, delivery report, then
 * notification) or to the deleted-messages path. RETRY intents refresh or re-register the token.
 * showNotification builds the content intent, then a styled notification (big text, inbox, or a
 * big picture posted later by BigPictureTask) or a plain one, and posts it under a random request
 * code. Static fields hold the latest push's id, type and sip and the app's icon, color and title,
 * and later steps read them back.
 */
package com.obsalio.mobile;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.obsalio.mobile.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//@formatter:off
public class ObsalioIntentService extends IntentService {

    /**
     * The class object serves as the monitor guarding wake lock creation and releases across the
     * receiver thread and the service worker thread.
     */
    private static final Object lock = ObsalioIntentService.class;

    /**
     * One lock is shared by all starts. Each acquire in startWakeful is matched by a release in
     * onHandleIntent.
     */
    private static PowerManager.WakeLock wakeLock;

    // Notification icon to be shown in status bar.
    private static int pushIcon = 0;

    /**
     * 0 means no accent color. It is read from manifest meta-data in showNotification and applied
     * only above SDK 20.
     */
    private static int pushColor = 0;

    // Notification title to be shown on notification. It equals application name.
    private static String defaultTitle = "";

    /**
     * Fields of the most recently handled push, overwritten by each handlePush call. sip is read
     * back by createContentIntent through getSip.
     */
    private static String pushId;
    private static String pushType;
    private static String pushData;
    private static String sip;
    private static String background;

    public static String getPushId() {
        return pushId;
    }

    protected static String getPushType() {
        return pushType;
    }

    protected static String getSip() {
        return sip;
    }

    public ObsalioIntentService() {
        // The sender constant is passed as the IntentService name, which names its worker thread.
        super(ObsalioConfig.OBSALIO_SENDER);
    }

    protected void handlePush(Context context, Intent intent) {
        pushId = intent.getStringExtra("obsalio_pushId");
        // pushId is overwritten before this check, so even an ignored message without an id resets
        // the static value.
        if (!StringUtils.isNotEmpty(pushId)) {
            return;
        }

        String trig = intent.getStringExtra("trig");
        boolean isTestPush = false;
        // The trig extra marks a test push; parseBoolean accepts "true" in any case. Test pushes
        // skip the duplicate check below.
        if (!TextUtils.isEmpty(trig) && Boolean.parseBoolean(trig)) {
            isTestPush = true;
        }
        // Only the last id is kept. Receiving A then A again drops the second, but A, B, A shows A
        // twice. The new id is stored before any further work, so a repeat is dropped even if
        // showing the first one fails.
        if (!isTestPush && TextUtils.equals(pushId, PreferenceStore.get(context).get("obsalio.last.push.id", "pushId", null))) {
            return;
        } else {
            PreferenceStore.get(context).put("obsalio.last.push.id", "pushId", pushId);
        }

        Logger.i("ObsalioIntentService", "Received a notification message.");
        Tracker.onPush(context);

        // These statics are set before the delivery report and the notification, because
        // getPushType and getSip read them during those steps.
        pushData = intent.getStringExtra("obsalio_push_data");
        pushType = intent.getStringExtra("obsalio_push_type");
        sip = intent.getStringExtra("sip");
        background = intent.getStringExtra("bg");

        String deliveryReport = intent.getStringExtra("drr");
        // Only a drr of exactly "1" sends the received event with pid and pt. JSON or send
        // failures are logged, and the notification is still shown.
        if (deliveryReport != null && deliveryReport.equals("1")) {
            JSONObject pushValues = new JSONObject();
            try {
                pushValues.put("pid", pushId);
                pushValues.put("pt", getPushType());
                Analytics.track("nm:PushReceivedEvent", pushValues);
            } catch (JSONException e) {
                Logger.e("ObsalioIntentService", "Converting to JSON is failed.", e);
            } catch (EventException e) {
                Logger.e("ObsalioIntentService", "Sending event is failed.", e);
            }
        }

        // A missing bg or "0" shows the notification. Any other value handles the push silently.
        if (background == null || background.equals("0")) {
            showNotification(context, pushData, intent);
        }
    }

    protected void handleDeletedMessages(Context context, int total) {
        Logger.i("ObsalioIntentService", "Received deleted messages notification");
        String message = "Received deleted messages notification";
        // A null intent makes showNotification build one that carries this fixed text as the push
        // data.
        showNotification(context, message, null);
    }

    /**
     * Lazily creates the shared partial wake lock, acquires it, retargets the intent at this
     * service and starts it.
     */
    static void startWakeful(Context context, Intent intent) {
        boolean acquired = false;
        try {
            synchronized (lock) {
                // The lock is created under the monitor, so two concurrent first calls cannot each
                // make their own lock.
                if (wakeLock == null) {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "my_wakelock");
                }
            }
            // There is no timeout: the lock stays held until onHandleIntent releases it.
            wakeLock.acquire();
            acquired = true;
            // setClass keeps the original action and extras, so onHandleIntent still sees the
            // RECEIVE or RETRY action.
            intent.setClass(context, ObsalioIntentService.class);
            context.startService(intent);
        } catch (Exception e) {
            // Failures while starting the service are logged and the wake lock is released.
            Logger.e("ObsalioIntentService", "Starting the service failed.", e);
            // acquired stays false if creating or acquiring the lock threw, so there is no release
            // without a matching acquire.
            if (acquired) {
                synchronized (lock) {
                    wakeLock.release();
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this on its worker thread, one intent at a time. The finally
        // releases the lock even when handling throws, including when showNotification throws.
        try {
            if (intent != null) {
                Context context = getApplicationContext();
                String action = intent.getAction();
                if (action != null) {
                    // Only these two actions are handled. Any other non-null action is ignored,
                    // but the lock is still released.
                    if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
                        dispatchMessage(context, intent);
                    } else if (action.equals("com.google.android.gcm.intent.RETRY")) {
                        handleTokenRetry(context, intent);
                    }
                } else {
                    Logger.w("ObsalioIntentService", "Unexpected intent action");
                }
            }
        } finally {
            // Release the power lock, so phone can get back to sleep.
            // The lock is reference-counted by default, so multiple
            // messages are ok.
            try {
                synchronized (lock) {
                    // isHeld is checked because releasing a lock that is not held throws. The
                    // outer catch logs any remaining failure.
                    if ((wakeLock != null) && (wakeLock.isHeld())) {
                        wakeLock.release();
                    } else {
                        Logger.e("ObsalioIntentService", "Wakelock reference is null or it has already been released.");
                    }
                }
            } catch (Exception e) {
                Logger.e("ObsalioIntentService", "Wakelock has already been released.");
            }

        }
    }

    private void dispatchMessage(Context context, Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        // A message_type marks a special message, and only deleted_messages is handled. Its
        // absence means an ordinary push.
        if (messageType != null) {
            if (messageType.equals("deleted_messages")) {
                String sTotal = intent.getStringExtra("total_deleted");
                if (sTotal != null) {
                    try {
                        // For example, "5" is parsed and shown as a deleted-messages notification.
                        // "abc" is only logged, and nothing is shown.
                        int total = Integer.parseInt(sTotal);
                        Logger.d("ObsalioIntentService", "Received deleted messages notification: " + total);
                        handleDeletedMessages(context, total);
                    } catch (NumberFormatException e) {
                        Logger.e("ObsalioIntentService", "GCM returned invalid number of deleted messages: " + sTotal);
                    }
                }
            } else {
                Logger.e("ObsalioIntentService", "Received unknown special message: " + messageType);
            }
        } else {
            handlePush(context, intent);
        }
    }

    private void handleTokenRetry(Context context, Intent intent) {
        String token = intent.getStringExtra("token");
        // Acts only when the token extra matches Registration.TOKEN. A stored registration id is
        // refreshed; otherwise the app registers from scratch.
        if (Registration.TOKEN.equals(token)) {
            String registrationId = Registration.getRegistrationId(context);
            if (!TextUtils.isEmpty(registrationId)) {
                Registration.refresh(context);
            } else {
                Registration.register(context, ObsalioConfig.OBSALIO_SENDER);
            }
        }
    }

    private static void showNotification(Context context, String data, Intent availableIntent) {
        // The app label replaces this fallback title whenever the application info is found.
        defaultTitle = "ObsalioPush";
        try {
            String pkgName = context.getPackageName();
            final PackageManager pm = context.getPackageManager();
            // GET_META_DATA is needed for appInfo.metaData to be populated with the push icon and
            // color entries.
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            if (appInfo != null) {
                defaultTitle = (String) pm.getApplicationLabel(appInfo);
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    // The push_icon meta-data overrides the app icon. push_color defaults to 0,
                    // meaning no color.
                    pushIcon = metaData.getInt("com.obsalio.mobile.push_icon", appInfo.icon);
                    pushColor = metaData.getInt("com.obsalio.mobile.push_color", 0);
                } else {
                    pushIcon = appInfo.icon;
                }
            }

        } catch (PackageManager.NameNotFoundException nnfe) {
            // The failure propagates out of handlePush, and the wake lock is still released in
            // onHandleIntent's finally.
            throw new IllegalArgumentException("Package not found.");
        }

        // A message without a push intent (deleted messages) gets one that carries its text.
        Intent nm = availableIntent != null ? availableIntent : new Intent().putExtra("obsalio_push_data", data);
        Random random = new Random();
        // This one random value is the notification id, the content PendingIntent's request code,
        // and the base for the action buttons' codes (+1, +2). It is stored as a string extra so
        // the receiver and BigPictureTask can parse it back.
        int requestCode = random.nextInt();
        nm.putExtra("requestCode", String.valueOf(requestCode));
        nm.putExtra("push_clicked", "push_clicked");

        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // The content intent receives copies of nm's extras, including requestCode and
        // push_clicked, which is why they are added first.
        Intent contentIntent = createContentIntent(context, nm);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so its
        // stale extras are not reused.
        PendingIntent pi = PendingIntent.getActivity(context, requestCode, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification nObj = null;

        // The flag starts true. Only a style type other than "nm_ST" on SDK 16 or higher clears
        // it.
        boolean isStyledNotificationFailed = true;

        // Cases: no _pvt or "nm_ST" gives a plain notification. "nm_IS", or "nm_BT" without _bpp,
        // gives a styled one. "nm_BT" with _bpp gives no notification here, because BigPictureTask
        // posts it later.
        if (Build.VERSION.SDK_INT >= 16 && nm.hasExtra("_pvt")) {
            String styledPushType = nm.getStringExtra("_pvt");
            if ("nm_ST".equals(styledPushType)) {
                isStyledNotificationFailed = true;
            } else {
                nObj = createStyledNotification(styledPushType, pi, context, nm);
                isStyledNotificationFailed = false;
            }
        }

        // The plain path also runs when a style was requested but produced nothing and no big
        // picture is pending, for example an unknown _pvt value.
        if (isStyledNotificationFailed || (nObj == null && !nm.hasExtra("_bpp"))) {
            // Above SDK 10 the framework builder is used; build() exists from 16, and
            // getNotification is used on 11 to 15.
            if (Build.VERSION.SDK_INT > 10) {
                Notification.Builder nb = createNotificationBuilder(pi, context, nm);
                if (Build.VERSION.SDK_INT > 15) {
                    nObj = nb.build();
                } else {
                    nObj = nb.getNotification();
                }
            } else {
                // createCompatBuilder sets only icon, ticker and time, so title, text and click
                // intent are set here.
                NotificationCompat.Builder compatNb = createCompatBuilder(context, nm, data);
                compatNb.setContentTitle(defaultTitle);
                compatNb.setContentText(data);
                compatNb.setContentIntent(pi);
                nObj = compatNb.build();
            }
        }

        // With _bpp present and a style taken, posting is left to the asynchronous big-picture
        // path. Every other built notification is finished and posted under requestCode.
        if (!nm.hasExtra("_bpp") || isStyledNotificationFailed) {
            applyNotificationOptions(context, data, nm, nObj);
            nManager.notify(requestCode, nObj);
        }
    }

    /**
     * Mutates the already built notification: ticker text, auto-cancel on click, then the optional
     * sound and vibration extras.
     */
    private static void applyNotificationOptions(Context context, String data, Intent nm, Notification nObj) {
        nObj.tickerText = data;
        nObj.flags |= Notification.FLAG_AUTO_CANCEL;

        applySound(context, nm, nObj);
        applyVibration(context, nm, nObj);
    }

    /**
     * The _bpp test for "nm_BT" comes before the plain "nm_BT" branch. A big-picture push
     * therefore returns null and is posted asynchronously, while "nm_BT" without an image gets big
     * text. Unknown types are logged and return null.
     */
    private static Notification createStyledNotification(String styledPushType, PendingIntent pi, Context context, Intent nm) {
        Notification styledNotification = null;
        if ("nm_BT".equals(styledPushType) && nm.hasExtra("_bpp")) {
            loadBigPicture(pi, context, nm);
        } else if ("nm_IS".equals(styledPushType)) {
            styledNotification = createInboxNotification(pi, context, nm);
        } else if ("nm_BT".equals(styledPushType)) {
            styledNotification = createBigTextNotification(pi, context, nm);
        } else {
            Logger.e("ObsalioIntentService", "Undefined push view type: " + styledPushType);
        }
        return styledNotification;
    }

    private static Notification createBigTextNotification(PendingIntent pi, Context context, Intent nm) {
        // Wraps the shared base builder. Each optional part (_btm text, _st summary, _btct title)
        // is applied only when its extra is present.
        Notification.BigTextStyle notif = new Notification.BigTextStyle(createNotificationBuilder(pi, context, nm));

        if (nm.hasExtra("_btm")) {
            notif.bigText(nm.getStringExtra("_btm"));
        }
        if (nm.hasExtra("_st")) {
            notif.setSummaryText(nm.getStringExtra("_st"));
        }
        if (nm.hasExtra("_btct")) {
            notif.setBigContentTitle(nm.getStringExtra("_btct"));
        }

        return notif.build();
    }

    private static void loadBigPicture(PendingIntent pi, Context context, Intent nm) {
        if (nm.hasExtra("_bpp")) {
            // The image download runs off the main thread. The notification is built and posted in
            // onPostExecute only if the picture loaded.
            BigPictureTask bpt = new BigPictureTask(context, nm, pi);
            bpt.execute();
        }
    }

    private static Notification createInboxNotification(PendingIntent pi, Context context, Intent nm) {
        Notification.InboxStyle notif = new Notification.InboxStyle(createNotificationBuilder(pi, context, nm));

                if (nm.hasExtra("_ilm")) {
                    // _ilm is a JSON array of strings, one per line. For example, ["a","b"] adds
                    // two lines. Invalid JSON prints a trace, and the notification is still built
                    // without lines.
                    String inboxLines = nm.getStringExtra("_ilm");
                    try {
                        JSONArray json = new JSONArray(inboxLines);
                        for (int i = 0; i < json.length(); i++) {
                            notif.addLine(json.getString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        if (nm.hasExtra("_st")) {
            notif.setSummaryText(nm.getStringExtra("_st"));
        }

        return notif.build();
    }

    /**
     * Shared base for the plain, big text, inbox and big picture notifications. From SDK 26 a
     * builder needs a channel id, which pushChannel creates.
     */
    private static Notification.Builder createNotificationBuilder(PendingIntent pi, Context context, Intent nm) {
        Notification.Builder nBuilder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, pushChannel(context)) : new Notification.Builder(context);
        // A _cpt extra overrides the title. Otherwise defaultTitle, the app label set by
        // showNotification, is used.
        if (nm.hasExtra("_cpt")) {
            nBuilder.setContentTitle(nm.getStringExtra("_cpt"));
        } else {
            nBuilder.setContentTitle(defaultTitle);
        }
        nBuilder.setContentText(nm.getStringExtra("obsalio_push_data"));
        
        // _nip names a raw resource; getIdentifier returns 0 when it does not exist, and then no
        // large icon is set.
        if (nm.hasExtra("_nip")) {
            String stringerPathPicture = nm.getStringExtra("_nip");
            String pkgName = context.getPackageName();
            int resId = context.getResources().getIdentifier(stringerPathPicture, "raw", pkgName);
            if (resId != 0) {
                nBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), resId));
            }
        }

        // An unknown _sip name falls back to pushIcon, so a small icon is set in every case.
        if (nm.hasExtra("_sip")) {
            String stringerPathPicture = nm.getStringExtra("_sip");
            String pkgName = context.getPackageName();
            int resId = context.getResources().getIdentifier(stringerPathPicture, "raw", pkgName);
            if (resId != 0) {
                nBuilder.setSmallIcon(resId);
            } else {
                nBuilder.setSmallIcon(pushIcon);
            }
        } else {
            nBuilder.setSmallIcon(pushIcon);
        }

        if (Build.VERSION.SDK_INT > 20) {
            if (pushColor != 0) {
                nBuilder.setColor(pushColor);
            }
        }

        // Interactive pushes get two action buttons from the action set stored under their
        // category, a JSON object with fbi/sbi icon names, fbt/sbt titles, aa and
        // fb_dismiss/sb_dismiss. A missing key throws JSONException: it is logged, and the
        // notification is built without buttons.
        if ("INTERACTIVE".equals(nm.getStringExtra("obsalio_push_type")) && nm.hasExtra("category") && Build.VERSION.SDK_INT > 15) {
            String actionSetName = nm.getStringExtra("category");
            String pkgName = context.getPackageName();

            try {
                String actionSet = PreferenceStore.get(context).get("notificationStyleActions", actionSetName, null);
                if (StringUtils.isNotEmpty(actionSet)) {
                    JSONObject actionSetObj = new JSONObject(actionSet);
                    String fbActionIconName = actionSetObj.getString("fbi");
                    String sbActionIconName = actionSetObj.getString("sbi");

                    int fbActionIconIdentifier = context.getResources().getIdentifier(
                            fbActionIconName, "drawable",
                            pkgName);
                    int sbActionIconIdentifier = context.getResources().getIdentifier(
                            sbActionIconName, "drawable",
                            pkgName);

                    // Buttons are added only when both drawables resolve; one missing icon drops
                    // both.
                    if (fbActionIconIdentifier != 0 && sbActionIconIdentifier != 0) {
                        String fbActionName = actionSetObj.getString("fbt");
                        String sbActionName = actionSetObj.getString("sbt");
                        String aaValue = actionSetObj.getString("aa");
                        Bundle bundleIntent = nm.getExtras();
                        // These entries go into a single bundle reused for both button intents.
                        // The receiver reads clickedButton and the matching dismiss flag.
                        bundleIntent.putString("aa", aaValue);
                        bundleIntent.putString("clickedButtonTitle", fbActionName);
                        bundleIntent.putString("clickedButton", "1");
                        bundleIntent.putString("fb_dismiss",
                                String.valueOf(actionSetObj.getBoolean("fb_dismiss")));

                        Intent fbActionIntend = new Intent(context, ObsalioBroadcastReceiver.class);
                        fbActionIntend.setAction("com.obsalio.mobile.PUSH_ACTION_BUTTON_CLICKED");
                        // The first button keeps fb_prm_ keys with the prefix removed (e.g.
                        // "fb_prm_id" becomes "id") and leaves out every sb_prm_ key. Values are
                        // copied through getString.
                        for (String key : bundleIntent.keySet()) {
                            String newKey = key;
                            if (key.startsWith("fb_prm_")) {
                                newKey = StringUtils.removePrefix(key, "fb_prm_");
                            }
                            if (!key.startsWith("sb_prm_")) {
                                fbActionIntend.putExtra(newKey, bundleIntent.getString(key));
                            }
                        }

                        fbActionIntend.addCategory(context.getPackageName());
                        // requestCode comes from showNotification. Adding 1 and 2 gives each
                        // button its own PendingIntent, separate from the content intent, which
                        // uses requestCode itself.
                        int fbInt = Integer.parseInt(nm.getStringExtra("requestCode"));

                        final PendingIntent fbPendingIntentClick = PendingIntent.getBroadcast(context, fbInt + 1, fbActionIntend,
                                PendingIntent.FLAG_CANCEL_CURRENT);

                        nBuilder.addAction(fbActionIconIdentifier, fbActionName, fbPendingIntentClick);

                        //second action for notification
                        Intent ssActionIntend = new Intent(context, ObsalioBroadcastReceiver.class);
                        ssActionIntend.setAction("com.obsalio.mobile.PUSH_ACTION_BUTTON_CLICKED");
                        // Overwriting clickedButton and the title in the shared bundle makes the
                        // second intent report button "2". The receiver then reads sb_dismiss and
                        // sb_dl for it.
                        bundleIntent.putString("clickedButtonTitle", sbActionName);
                        bundleIntent.putString("clickedButton", "2");
                        bundleIntent.putString("sb_dismiss",
                                String.valueOf(actionSetObj.getBoolean("sb_dismiss")));

                        // Mirror of the first loop: sb_prm_ keys lose their prefix, and fb_prm_
                        // keys are left out.
                        for (String key : bundleIntent.keySet()) {
                            String newKey = key;
                            if (key.startsWith("sb_prm_")) {
                                newKey = StringUtils.removePrefix(key, "sb_prm_");
                            }
                            if (!key.startsWith("fb_prm_")) {
                                ssActionIntend.putExtra(newKey, bundleIntent.getString(key));
                            }
                        }

                        final PendingIntent ssPendingIntentClick = PendingIntent.getBroadcast(context, fbInt + 2, ssActionIntend,
                                PendingIntent.FLAG_CANCEL_CURRENT);

                        nBuilder.addAction(sbActionIconIdentifier, sbActionName, ssPendingIntentClick);
                    } else {
                        Logger.e("ObsalioIntentService", "Action drawables not found! Generating notification without action!");
                    }
                } else {
                    Logger.e("ObsalioIntentService", "Action set not found on device! Generating notification without action!");
                }
            } catch (JSONException e) {
                Logger.e("ObsalioIntentService", "JSON Exception occurred. Details: ", e);
            }
        }

        nBuilder.setWhen(System.currentTimeMillis());

        if (Build.VERSION.SDK_INT > 15) {
            // Maximum priority is set above SDK 15; from SDK 26 the channel's high importance
            // applies instead.
            nBuilder.setPriority(Notification.PRIORITY_MAX);
        }

        nBuilder.setAutoCancel(true);
        nBuilder.setContentIntent(pi);
        return nBuilder;
    }

    /**
     * The channel pushes are shown in from Android 8 on, named after the app (making it again changes
     * nothing).
     */
    private static String pushChannel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel's visible name is defaultTitle, the app label read in showNotification
        // before any builder is made.
        manager.createNotificationChannel(new NotificationChannel("obsalio_push", defaultTitle, NotificationManager.IMPORTANCE_HIGH));
        return "obsalio_push";
    }

    /**
     * Creates the {@link Intent} that is opened when the notification is clicked,
     * carrying over the extras of the push intent.
     *
     * @return a {@link android.content.Intent}.
     */
    private static Intent createContentIntent(Context context, Intent nm) {
        // Precedence: a resolvable _dl link first. Next, the push inbox activity when the inbox is
        // enabled, available and sip is null or "1". Last, the stored push activity class, which
        // defaults to the launcher activity; ObsalioConfig.DEFAULT_ACTIVITY is used when the class
        // cannot be loaded.
        Intent targetIntent = null;
        String actionClassName = nm.getStringExtra("_dl");
        if (!TextUtils.isEmpty(actionClassName)) {
            targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionClassName));
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // An unresolvable link is dropped, so the activity fallback below is used instead.
            if (targetIntent.resolveActivity(context.getPackageManager()) == null) {
                Logger.w("ObsalioIntentService",
                        "Could not find any activity that handles " + actionClassName
                                + "\nCheck your Url Scheme configuration for which there should be an activity having intent-filter with action \"android.intent.action.VIEW\" in AndroidManifest.xml");
                targetIntent = null;
            }
        }

        if (targetIntent == null) {
            String pkgName = context.getPackageName();
            String currentActivityClass = null;
            // An app without a launcher activity leaves currentActivityClass null as the
            // stored-class default.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (launchIntent != null) {
                currentActivityClass = launchIntent.getComponent().getClassName();
            }

            String activityClass = PreferenceStore.get(context).get("ObsalioPushActivity", "class", currentActivityClass);
            boolean isInboxActive = PreferenceStore.get(context).get("pushInboxEnabled", "pushInboxEnabled", false);
            Class<?> userPushActivity = ObsalioConfig.DEFAULT_ACTIVITY;

            // Any sip other than "1" routes the click past the inbox, even when the inbox is
            // enabled.
            if (isInboxActive && ObsalioConfig.isPushInboxAvailable() && (getSip() == null || getSip().equals("1"))) {
                try {
                    userPushActivity = Class.forName("com.obsalio.pushinbox.ObsalioPushInboxActivity");
                } catch (ClassNotFoundException e) {
                    Logger.e("ObsalioIntentService", "Activity Class Not Found", e);
                }
                targetIntent = new Intent(context, userPushActivity);
                targetIntent.putExtra("where", "fromNotification");
                // The inbox activity receives the stored push activity's class name as a string
                // extra.
                targetIntent.putExtra("userPushActivity", PreferenceStore.get(context).get("ObsalioPushActivity", "class", currentActivityClass));

            } else {
                try {
                    userPushActivity = Class.forName(activityClass);
                } catch (ClassNotFoundException e) {
                    Logger.e("ObsalioIntentService", "Activity class convert error!", e);
                }
                targetIntent = new Intent(context, userPushActivity);
            }
        }
        // Every push extra is copied onto whichever target was chosen, including the request code.
        copyExtras(nm, targetIntent);

        return targetIntent;
    }

    private static void copyExtras(Intent source, Intent target) {
        if (source != null) {
            Bundle extras = source.getExtras();
            // Values go through getString, so any extra that is not a String is copied as null.
            for (String key : extras.keySet()) {
                target.putExtra(key, extras.getString(key));
            }
        }
    }

    private static void applySound(Context context, Intent intent, Notification notification) {
        if (intent.hasExtra("obsalio_sound_path")) {
            String sound = intent.getStringExtra("obsalio_sound_path");

            // Both "default" and a name with no matching raw resource fall back to the system
            // default sound.
            if ("default".equals(sound)) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            } else {
                String pkgName = context.getPackageName();
                int resId = context.getResources().getIdentifier(sound, "raw", pkgName);

                if (resId != 0) {
                    notification.sound = Uri.parse("android.resource://" + pkgName + "/raw/" + sound);
                } else {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
            }
        }
    }

    private static void applyVibration(Context context, Intent intent, Notification notification) {
        if (intent.hasExtra("obsalio_vibration")) {
            String vibration = intent.getStringExtra("obsalio_vibration");

            // Only the exact string "true" requests vibration, and only when the VIBRATE
            // permission is granted.
            if (vibration.equals("true")) {
                if (Permissions.hasPermission(context, "android.permission.VIBRATE")) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                } else {
                    Logger.w("ObsalioIntentService",
                            "No vibration permission! If you want to vibrate the device when the notification arrives, add this permission to Manifest.xml file: <uses-permission android:name=\"android.permission.VIBRATE\" />");
                }
            }
        }
    }

    private static NotificationCompat.Builder createCompatBuilder(Context context, Intent nm, String data) {
        int resId = 0;
        // Unlike the framework builder, this older-SDK path uses _nip as the small icon, falling
        // back to pushIcon when it does not resolve.
        if (nm.hasExtra("_nip")) {
            String stringerPathPicture = nm.getStringExtra("_nip");
            String pkgName = context.getPackageName();
            resId = context.getResources().getIdentifier(stringerPathPicture, "raw", pkgName);
            if (resId == 0) {
                resId = pushIcon;
            }
        } else {
            resId = pushIcon;
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(resId);
        notificationBuilder.setTicker(data);
        notificationBuilder.setWhen(System.currentTimeMillis());
        return notificationBuilder;
    }

    /**
     * Task that loads image url and builds rich notification.
     */
    private static class BigPictureTask extends AsyncTask<Void, Void, Void> {

        /**
         * Fields filled on the background thread in doInBackground are read in onPostExecute on
         * the main thread after the task completes.
         */
        private Context context;
        private Intent intent;
        private String imageUrl;
        private String largeIconUrl;
        private Bitmap picture;
        private Bitmap largeIcon;
        private PendingIntent pendingIntent;

        public BigPictureTask(Context context, Intent intent, PendingIntent pi) {
            this.context = context;
            this.intent = intent;
            this.imageUrl = intent.getStringExtra("_bpp");
            this.largeIconUrl = intent.getStringExtra("_bpli");
            this.pendingIntent = pi;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A null or malformed _bpp URL, or a failed download, leaves picture null.
                // onPostExecute then logs and posts nothing.
                URL url = new URL(imageUrl);
                try (InputStream in = (InputStream) url.getContent()) {
                    picture = BitmapFactory.decodeStream(in);
                }
                // The large icon is optional. It is fetched only when _bpli is non-empty, and only
                // after the main picture succeeded.
                if (StringUtils.isNotEmpty(largeIconUrl)) {
                    try (InputStream in = (InputStream) new URL(largeIconUrl).getContent()) {
                        largeIcon = BitmapFactory.decodeStream(in);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The picture is required. Without it no notification is posted at all, not even a
            // plain one.
            if (picture != null) {
                Notification.Builder builder = createNotificationBuilder(pendingIntent, context, intent);
                Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle(builder);
                String data = intent.getStringExtra("obsalio_push_data");
                // The summary line under the picture is the push text itself.
                bigPictureStyle.setSummaryText(data);
                if (intent.hasExtra("_btct")) {
                    bigPictureStyle.setBigContentTitle(intent.getStringExtra("_btct"));
                }

                if (largeIcon != null) {
                    bigPictureStyle.bigLargeIcon(largeIcon);
                } else {
                    // Without a downloaded icon, the app's push icon is decoded as the expanded
                    // large icon.
                    bigPictureStyle.bigLargeIcon(BitmapFactory.decodeResource(context.getResources(), pushIcon));
                }

                bigPictureStyle.bigPicture(picture);

                Notification notif = bigPictureStyle.build();

                // The same ticker, auto-cancel, sound and vibration options as the synchronous
                // path are applied here.
                applyNotificationOptions(context, data, intent, notif);

                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Posting under the original requestCode keeps the id the action receiver cancels,
                // and the one the PendingIntents were keyed on.
                notificationManager.notify(Integer.valueOf(intent.getStringExtra("requestCode")), notif);
            } else {
                Logger.e("ObsalioIntentService", "Image can not be loaded! URL may be wrong. Please check your image URL. Notification will not be shown.");
            }
        }
    }
}
//@formatter:on
