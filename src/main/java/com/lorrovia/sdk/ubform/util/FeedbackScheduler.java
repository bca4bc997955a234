package com.lorrovia.sdk.ubform.util;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;

import com.lorrovia.sdk.ubform.net.Feedback;
import com.lorrovia.sdk.ubform.net.FeedbackSubmitService;

/**
 * Keeps feedback that could not be sent and has FeedbackSubmitService send it later.
 */
public final class FeedbackScheduler {

    /** Seconds from saving a feedback to the first try to send it again. */
    static final int FIRST_RETRY_SECONDS = 60;

    private FeedbackScheduler() {
    }

    public static void save(Context context, Feedback feedback) {
        FeedbackStore.getInstance(context).addFeedback(feedback);
        scheduleSubmit(context, FIRST_RETRY_SECONDS);
    }

    /**
     * Starts FeedbackSubmitService the given number of seconds from now; a later call replaces an
     * earlier one.
     */
    public static void scheduleSubmit(Context context, int delaySeconds) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delaySeconds * 1000L,
                FeedbackSubmitService.createPendingIntent(context));
    }
}
