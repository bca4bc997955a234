/*
 * Keeps unsent feedback in one SQLite table, one row per feedback holding its app id, payload and
 * retry count. getInstance hands out one helper per application context. addFeedback inserts a
 * row, and getPendingFeedback reads every row oldest first. deleteFeedback and updateRetryCount
 * change a row by the id that getPendingFeedback returned.
 */
package com.lorrovia.sdk.ubform.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrovia.sdk.ubform.net.Feedback;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback that could not be sent yet, kept on the device until FeedbackSubmitService sends
 * it.
 */
public class FeedbackStore extends SQLiteOpenHelper {

    private static FeedbackStore instance;

    private final Context application;

    private FeedbackStore(Context application) {
        super(application, "ub_feedback.db", null, 1);
        this.application = application;
    }

    /** The application's one store. */
    public static synchronized FeedbackStore getInstance(Context context) {
        // A new store is made only when none exists or the application context differs by identity
        // from the one it was built with.
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new FeedbackStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reused after deletes, so ordering by id gives
        // insertion order.
        db.execSQL("CREATE TABLE feedback (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT, payload TEXT, retry_count INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long addFeedback(Feedback feedback) {
        ContentValues values = new ContentValues();
        values.put("app_id", feedback.getAppId());
        values.put("payload", feedback.getPayload());
        values.put("retry_count", feedback.getRetryCount());
        // Returns the new row's id, or -1 if SQLiteDatabase.insert fails.
        return getWritableDatabase().insert("feedback", null, values);
    }

    public List<Feedback> getPendingFeedback() {
        List<Feedback> pending = new ArrayList<>();
        // Columns are read by position, so this array's order must match the indexes 0 to 3 used
        // below; try-with-resources closes the cursor even if building a Feedback throws.
        try (Cursor cursor = getReadableDatabase().query("feedback", new String[]{"id", "app_id", "payload", "retry_count"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                pending.add(new Feedback(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
            }
        }
        return pending;
    }

    public void deleteFeedback(long id) {
        // An id with no row deletes nothing and raises no error.
        getWritableDatabase().delete("feedback", "id = ?", new String[]{String.valueOf(id)});
    }

    public void updateRetryCount(long id, int retryCount) {
        ContentValues values = new ContentValues();
        values.put("retry_count", retryCount);
        // Only retry_count changes; app_id and payload stay as inserted.
        getWritableDatabase().update("feedback", values, "id = ?", new String[]{String.valueOf(id)});
    }
}
