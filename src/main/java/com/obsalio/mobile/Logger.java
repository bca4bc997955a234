package com.obsalio.mobile;

import android.util.Log;

/**
 * The push SDK's log, written to the device log under the SDK's tags.
 */
final class Logger {

    private Logger() {
    }

    static void e(String tag, String message) {
        Log.e(tag, message);
    }

    static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    static void w(String tag, String message) {
        Log.w(tag, message);
    }

    static void i(String tag, String message) {
        Log.i(tag, message);
    }

    static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
