/*
 * Every public method formats its arguments and hands them to android.util.Log under the single
 * tag. The varargs methods build their text through join: log, debug and debugValues write at
 * debug level, logMessage and info at info level, plus verbose and warn. The error methods put the
 * caller's tag in front of the message instead.
 */
package com.alrotro.puhutv.util;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's log: messages go to logcat under one tag; values are joined with spaces.
 */
public final class Logger {

    private static final String TAG = "Puhutv";

    private Logger() {
    }

    private static String join(Object... values) {
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            // The check is on the builder's length, so values that print as nothing leave no stray
            // space: join("", "x") gives "x", and no values give "".
            if (builder.length() > 0) {
                builder.append(' ');
            }
            // An array value prints element by element, so join("ids", new Object[]{1, 2}) gives
            // "ids [1, 2]"; a null prints as "null".
            builder.append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
        }
        return builder.toString();
    }

    public static void log(Object... values) {
        Log.d(TAG, join(values));
    }

    public static void debug(Object... values) {
        Log.d(TAG, join(values));
    }

    public static void debugValues(Object... values) {
        Log.d(TAG, join(values));
    }

    public static void verbose(Object... values) {
        Log.v(TAG, join(values));
    }

    public static void info(Object... values) {
        Log.i(TAG, join(values));
    }

    public static void warn(Object... values) {
        Log.w(TAG, join(values));
    }

    public static void logMessage(Object... values) {
        Log.i(TAG, join(values));
    }

    /**
     * The caller's tag becomes part of the text, not the logcat tag: error("Api", "failed", e)
     * logs "Api failed" under Puhutv with e's stack trace.
     */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(TAG, tag + " " + message, throwable);
    }

    public static void logError(String tag, String message) {
        Log.e(TAG, tag + " " + message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(TAG, tag + " " + message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(TAG, tag + " " + message, throwable);
    }
}
