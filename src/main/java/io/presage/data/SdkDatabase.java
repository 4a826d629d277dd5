/*
 * Keeps the SDK's SQLite database as one instance per process. getInstance opens it once on the
 * application context, and onCreate builds every table the first time the file is made. The other
 * methods read and write through that one helper. putValue chooses its table from the k column of
 * the row it is given, and clearProfig empties all the profig tables together inside one
 * transaction.
 */
package io.presage.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

/**
 * The SDK's one database. Each k/v table holds the value whose k is the table's own name; apikey
 * holds one key per package; settings belongs to SettingsStore.
 */
public class SdkDatabase extends SQLiteOpenHelper {

    /**
     * Order does not matter here. The list is used to create the tables and also to decide which k
     * values putValue may write and which tables clearProfig empties.
     */
    private static final List<String> PROFIG_TABLES = Arrays.asList(
            "data_optin_v21", "ads_timeout", "raw_string", "ads_optin", "launch_optin");
    private static final String AAID_TABLE = "aaid";

    private static SdkDatabase instance;

    private SdkDatabase(Context context) {
        // Version 1: onCreate builds the schema only when the file does not exist yet, and
        // onUpgrade does nothing.
        super(context, "presage.db", null, 1);
    }

    public static synchronized SdkDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so this long-lived instance
            // does not hold an Activity in memory.
            instance = new SdkDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : PROFIG_TABLES) {
            // k is the primary key, so each table keeps at most one row per k. Since putValue only
            // writes rows whose k is the table's own name, that means at most one row per table.
            db.execSQL("CREATE TABLE " + table + " (k TEXT PRIMARY KEY, v)");
        }
        db.execSQL("CREATE TABLE " + AAID_TABLE + " (k TEXT PRIMARY KEY, v)");
        db.execSQL("CREATE TABLE apikey (package TEXT UNIQUE, apikey TEXT)");
        db.execSQL("CREATE TABLE settings (k TEXT, v)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public Cursor queryTable(String table) {
        return getReadableDatabase().query(table, null, null, null, null, null, null);
    }

    /**
     * Stores values (k and v) in the table that k names, replacing the value stored before. A k
     * that names no k/v table is not stored.
     */
    public void putValue(ContentValues values) {
        String table = values.getAsString("k");
        if (PROFIG_TABLES.contains(table) || AAID_TABLE.equals(table)) {
            // The whole ContentValues becomes the row, so it can only hold the columns k and v.
            // replace deletes a row with the same k before inserting, so the key never causes a
            // conflict.
            getWritableDatabase().replace(table, null, values);
        }
    }

    /**
     * Empties the profig tables; aaid and apikey keep their rows.
     */
    public void clearProfig() {
        SQLiteDatabase db = getWritableDatabase();
        // All the deletes share one transaction. If any delete throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back, so no table is left half cleared.
        db.beginTransaction();
        try {
            for (String table : PROFIG_TABLES) {
                db.delete(table, null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
