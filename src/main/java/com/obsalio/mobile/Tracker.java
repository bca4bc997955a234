/*
 * Saves when the last push arrived, as epoch milliseconds in string form; each push overwrites it.
 */
package com.obsalio.mobile;

import android.content.Context;

/**
 * Keeps when the last push arrived.
 */
final class Tracker {

    static final String FILE = "obsalio.tracker";
    static final String LAST_PUSH_TIME = "lastPushTime";

    private Tracker() {
    }

    static void onPush(Context context) {
        PreferenceStore.get(context).put(FILE, LAST_PUSH_TIME, String.valueOf(System.currentTimeMillis()));
    }
}
