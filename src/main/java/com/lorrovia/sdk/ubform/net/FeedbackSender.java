/*
 * Makes blocking HTTP calls to the form server. fetchForm reads an app's form with a plain GET,
 * and submit posts one Feedback payload as UTF-8 JSON. Each call opens its own connection through
 * open, which sets the timeouts and the package header. The connection is disconnected in a
 * finally block whether the call succeeds or throws, and failures are logged and returned as null
 * or false.
 */
package com.lorrovia.sdk.ubform.net;

import android.content.Context;
import android.util.Log;

import com.alrotro.puhutv.util.Backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the form server: fetches an app's form and posts filled-in forms. Both block, so they
 * run off the main thread.
 */
public class FeedbackSender {

    /**
     * Forms are fetched at this base plus the app id, and feedback is posted to that address plus
     * "/feedback".
     */
    static final String API_URL = "https://api.formvendor.example/forms/";

    /**
     * Read once from the context and sent as the X-App-Package header on every request.
     */
    private final String packageName;

    public FeedbackSender(Context context) {
        packageName = context.getPackageName();
    }

    /**
     * The form JSON for the app id, or null if the server has none or cannot be reached.
     */
    public String fetchForm(String appId, Context context) {
        try {
            HttpURLConnection connection = open(API_URL + appId);
            try {
                // Only 200 counts; any other status, even another 2xx, gives null.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.w("UBFeedback", "No form for " + appId + ": HTTP " + connection.getResponseCode());
                    return null;
                }
                return read(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.e("UBFeedback", "Form cannot be fetched", e);
            return null;
        }
    }

    /**
     * Posts the feedback's answers to its form; true once the server has taken them.
     */
    public boolean submit(Feedback feedback, Context context) {
        try {
            HttpURLConnection connection = open(API_URL + feedback.getAppId() + "/feedback");
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // try-with-resources closes the body stream before the status is read, so the
                // whole payload is written first.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(feedback.getPayload().getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                // Any 2xx counts as taken: 201 gives true and 400 gives false. An IOException also
                // gives false.
                return status >= 200 && status < 300;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.e("UBFeedback", "Feedback cannot be sent", e);
            return false;
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.url(url)).openConnection();
        // 15000 ms, that is 15 seconds, for connecting and again for each read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("X-App-Package", packageName);
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // Decoding once at the end keeps a multi-byte UTF-8 character intact when it is split
            // across two 4096-byte reads.
            return out.toString("UTF-8");
        }
    }
}
