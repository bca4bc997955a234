package com.obsalio.mobile;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/**
 * The device's push registration: GCM gives the registration id, the SDK's server is told it.
 */
final class Registration {

    /** Marks the registration retries this process scheduled (the RETRY intent's "token"). */
    static final String TOKEN = Long.toBinaryString(new Random().nextLong());

    private static final String FILE = "obsalio.registration";
    private static final String REGISTRATION_ID = "registrationId";

    private Registration() {
    }

    static String getRegistrationId(Context context) {
        return PreferenceStore.get(context).get(FILE, REGISTRATION_ID, null);
    }

    /** Asks GCM for a registration id for the sender; GCM answers with a broadcast. */
    static void register(Context context, String sender) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage("com.google.android.gms");
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0,
                new Intent().setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE));
        intent.putExtra("sender", sender);
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            Logger.e("Registration", "GCM registration cannot be started.", e);
        }
    }

    /** Tells the SDK's server the saved registration id again. */
    static void refresh(Context context) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", getRegistrationId(context));
            body.put("appKey", context.getPackageName());
        } catch (JSONException e) {
            Logger.e("Registration", "Registration cannot be refreshed.", e);
            return;
        }
        Analytics.post("registrations", body);
    }
}
