package com.obsalio.mobile;

import android.content.Intent;

import com.alrotro.puhutv.util.Backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the push SDK's events (push received, push clicked) and registrations to its server, one
 * at a time off the calling thread.
 */
final class Analytics {

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private Analytics() {
    }

    /** Sends the event {"n": name, "p": values, "t": time}. */
    static void track(String name, JSONObject values) throws EventException {
        final JSONObject event = new JSONObject();
        try {
            event.put("n", name);
            event.put("p", values);
            event.put("t", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new EventException("Event " + name + " cannot be made", e);
        }
        post("events", event);
    }

    /** Reports a tap on a push's action button that only dismisses the push. */
    static void trackPushClick(Intent intent) {
        try {
            JSONObject values = new JSONObject();
            values.put("pid", intent.getStringExtra("obsalio_pushId"));
            values.put("pt", intent.getStringExtra("obsalio_push_type"));
            values.put("btn", intent.getStringExtra("clickedButton"));
            track("nm:PushClickEvent", values);
        } catch (JSONException | EventException e) {
            Logger.e("Analytics", "Push click cannot be tracked.", e);
        }
    }

    /** POSTs the JSON body to the path on the SDK's server, off the calling thread. */
    static void post(final String path, final JSONObject body) {
        SENDER.execute(() -> send(path, body));
    }

    private static void send(String path, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Backend.url(ObsalioConfig.API_URL + path)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                Logger.w("Analytics", path + " not accepted: HTTP " + status);
            }
        } catch (Exception e) {
            Logger.e("Analytics", path + " cannot be sent.", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
