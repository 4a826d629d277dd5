/*
 * Reads and writes the settings table through the shared SdkDatabase instance, so settings live in
 * the same file as the SDK's other tables. query passes its arguments straight to SQLite. update
 * falls back to an insert, so one call both creates a setting and changes it later.
 */
package io.presage.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The SDK's settings, k/v rows in the settings table of SdkDatabase.
 */
public class SettingsStore {

    private static SettingsStore instance;

    private final SdkDatabase database;

    private SettingsStore(SdkDatabase database) {
        this.database = database;
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(SdkDatabase.getInstance(context));
        }
        return instance;
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.getReadableDatabase().query("settings", projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    /**
     * Writes values into the rows that match and returns how many. Where none matches, the values
     * are stored as a new row, so the first write of a setting is kept.
     */
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = database.getWritableDatabase();
        // Example: the first write with selection k = ? and interval matches no row, so it inserts
        // and returns 1. The second write matches that row, updates v and returns 1 without
        // inserting.
        int updated = db.update("settings", values, selection, selectionArgs);
        if (updated > 0) {
            return updated;
        }
        // insert returns -1 when it fails, and that is reported to the caller as 0 rows changed.
        return db.insert("settings", null, values) == -1 ? 0 : 1;
    }
}
