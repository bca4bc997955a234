/*
 * Keeps a SQLite table of item names, each with a last-used time and an expiry time, with at most
 * one row per name. addOrUpdate writes a row, lastAccessTime reads back the stored last-used time,
 * and deleteExpiredData removes rows whose expiry has passed. Each of these methods opens its own
 * database handle and closes it before returning.
 */
package com.akamai.android.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

//Stores per-item last-used and expiry times, used to keep track of unique viewers.
final class StorageHelper extends SQLiteOpenHelper
{
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "AkamaiDataBase";

    // Table name
    private static final String TABLE_NAME = "UniqueViewers";

    // Column names
    private static final String KEY_NAME = "FieldName";
    private static final String KEY_TIME = "LastUsedTime";
    private static final String KEY_EXPIRY = "ExpiryTime";

    /**
     * Logs each row at debug level, reading columns by position: 0 is the name, 1 the last-used
     * time and 2 the expiry, matching the column order in onCreate.
     */
    private void printAllEntries()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME, null);

        if (cursor.moveToFirst())
        {
            do
            {
                String logData = "Title : " + cursor.getString(0);
                logData +=" Date : " + cursor.getString(1);
                logData +=" Expiry : " + cursor.getString(2);

                Log.d("AKADEBUG", logData);
            } while (cursor.moveToNext());
        }

        db.close();
    }

    public StorageHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The "unique ... on conflict replace" clause makes inserting an existing name replace the
        // old row, so a plain insert in addOrUpdate also serves as the update.
        String CREATE_TITLE_TABLE = "create table " + TABLE_NAME + "(" + KEY_NAME + " text not null primary key, "
                + KEY_TIME + " integer, " + KEY_EXPIRY + " integer, unique (" +  KEY_NAME + ") on conflict replace);";

        Log.d("AKADEBUG", CREATE_TITLE_TABLE);
        db.execSQL(CREATE_TITLE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Create tables again
        onCreate(db);
    }

    //Add or update an entry for the current item.
    void addOrUpdate(String item, long time, long expiry)
    {
        // Rows with a null or empty name, or with a time or expiry of zero or below, are only
        // logged and never written; for example, expiry 0 stores nothing.
        if (item != null && item.length() > 0 && time > 0 && expiry > 0 ) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(KEY_NAME, item); // Title
            values.put(KEY_TIME, time); // Time
            values.put(KEY_EXPIRY, expiry); // Expiry

            // Inserting Row
            db.insert(TABLE_NAME, null, values);
            db.close(); // Closing database connection
        } else {
            Log.d("AKADEBUG", "addOrUpdate: Invalid input");
        }
    }

    //Flush all expired data.
    public void deleteExpiredData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Expiry is compared with the current epoch time in milliseconds, so callers must store
        // expiry as an absolute millisecond timestamp. The comparison is strict, so a row whose
        // expiry equals the current time is kept.
        int value = db.delete(TABLE_NAME, KEY_EXPIRY + "< " + Long.toString(System.currentTimeMillis()),null);

        if (value > 0) {
            Log.d("AKADEBUG", "deleteExpiredData: Deleted expired entries " + value);
        }
        db.close();
    }


    public long lastAccessTime(String item) {
        long latestTime = 0;
        if (item != null && item.length() > 0 ) {
            //Get all the entries for the given title.
            String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_NAME + " = ?;";

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[] { item });

            //an entry exists for the given title.
            if (cursor.moveToFirst()) {
                // The name is the primary key, so at most one row matches. If no row matches or
                // the input is invalid, the method returns 0.
                latestTime = Long.parseLong(cursor.getString(1));
            }
            cursor.close();
            db.close();
        } else {
            Log.d("AKADEBUG", "lastAccessTime: Invalid input");
        }
        return latestTime;
    }
}
