package com.alrotro.puhutv.util;

/**
 * Where the app's servers are. By default every URL goes to the host the code names. The one
 * setting, the system property {@code puhutv.backend} (for example {@code http://127.0.0.1:8080}),
 * sends every host to that one server instead, with the original host as the first path segment:
 * {@code https://streaming.example/api/assets/1} becomes
 * {@code http://127.0.0.1:8080/streaming.example/api/assets/1}.
 */
public final class Backend {

    public static final String SETTING = "puhutv.backend";

    private Backend() {
    }

    public static String url(String url) {
        String server = System.getProperty(SETTING);
        if (server == null || server.isEmpty() || url == null || url.startsWith(server)) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        return server + "/" + url.substring(schemeEnd + 3);
    }
}
