/*
 * Answers data requests for a content provider, keyed by a QueryType value rather than by URI.
 * query either builds a one-row MatrixCursor from fixed values, returns a whole table through
 * SdkDatabase.queryTable, hands off to SettingsStore, or runs a filtered SQLite query on the
 * apikey table. delete and update route the same way to SdkDatabase or SettingsStore. Each
 * instance holds the SdkDatabase and SettingsStore objects obtained from the context in the
 * constructor. The static getApiKey builds its own helper and reads the key stored for the calling
 * package through the APIKEY path.
 */
package io.presage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import io.presage.data.SdkDatabase;
import io.presage.data.SettingsStore;
import io.presage.logging.Logger;

public class ProviderHelper {

    public static final String TAG = "KyoKusanagi";

    private SdkDatabase database = null;
    
    private SettingsStore settings = null;

    public ProviderHelper(Context ctx) {
        this.database = SdkDatabase.getInstance(ctx);
        this.settings = SettingsStore.getInstance(ctx);
    }

    /**
     * Selects the data source for query, delete and update; each method handles only some of these
     * values and treats the rest as a no-op, giving a null cursor or 0.
     */
    public static enum QueryType {
        SDK_VERSION, 
        SDK_BUILD, 
        PROFIG, 
        ADS_TIMEOUT, 
        DATA_OPTIN_ABOVE_V_2_1,
        DATA_OPTIN, 
        PROFIG_JSON, 
        AAID, 
        ADS_OPTIN, 
        LAUNCH_OPTIN, 
        MY_PROFIG_APIKEY, 
        SETTING,
        APIKEY,
        SETTINGS_PATH;
    }

    /**
     * Only SETTING and APIKEY use projection, selection, selectionArgs and sortOrder; every other
     * branch ignores them. PROFIG and SETTINGS_PATH have no branch here and fall through to null,
     * as does a null type.
     */
    public Cursor query(QueryType type, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        if (type == null) {
            return null;
        }
        
        // Fixed one-row cursors built without touching storage: column sdkversion holds the string
        // 3.0.8, and column sdkbuild holds the integer 308.
        if (type == QueryType.SDK_VERSION) {
            String[] columns = {
                "sdkversion"
            };
            MatrixCursor mc = new MatrixCursor(columns);
            mc.addRow(new Object[] {
                "3.0.8"
            });
            return mc;
        }
        
        if (type == QueryType.SDK_BUILD) {
            String[] columns = {
                "sdkbuild"
            };
            MatrixCursor mc = new MatrixCursor(columns);
            mc.addRow(new Object[] {
                308
            });
            return mc;
        }
        
        if (type == QueryType.DATA_OPTIN_ABOVE_V_2_1) {
            return this.database.queryTable("data_optin_v21");
        }
        
        // Unlike DATA_OPTIN_ABOVE_V_2_1, which reads stored rows, this answer is built in memory:
        // a single row with columns k and v, where v is 1 whatever is stored.
        if (type == QueryType.DATA_OPTIN) {
            String[] columns = { "k", "v" };
            MatrixCursor mc = new MatrixCursor(columns);
            mc.addRow(new Object[]{"data_optin", 1});
            return mc;
        }
        
        if (type == QueryType.ADS_TIMEOUT) {
            return this.database.queryTable("ads_timeout");
        }

        if (type == QueryType.PROFIG_JSON) {
            return this.database.queryTable("raw_string");
        }

        if (type == QueryType.AAID) {
            return this.database.queryTable("aaid");
        }

        if (type == QueryType.ADS_OPTIN) {
            return this.database.queryTable("ads_optin");
        }

        if (type == QueryType.LAUNCH_OPTIN) {
            return this.database.queryTable("launch_optin");
        }

        if (type == QueryType.MY_PROFIG_APIKEY) {
            return this.database.queryTable("apikey");
        }

        // SETTING forwards all of its query arguments to SettingsStore unchanged.
        if (type == QueryType.SETTING) {
            return this.settings.query(projection, selection, selectionArgs, sortOrder);
        }

        // This is the only branch that filters rows. The builder targets the apikey table and
        // passes no grouping or having clause, so a selection such as the one built in getApiKey
        // narrows the result.
        if (type == QueryType.APIKEY) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("apikey");
            return qb.query(database.getDatabase(), projection, selection, selectionArgs, null, null,
                    sortOrder);
        }

        return null;

    }

    /**
     * Returns 0 in every case, so callers cannot learn how many rows were removed. PROFIG clears
     * through SdkDatabase and ignores where and selArgs, while APIKEY applies them to the apikey
     * table.
     */
    public int delete(QueryType type, String where, String[] selArgs) {
        if (type == null) {
            return 0;
        }
        if (type == QueryType.PROFIG) {
            this.database.clearProfig();
        } else if (type == QueryType.APIKEY) {
            SQLiteDatabase db = this.database.getWritableDatabase();
            db.delete("apikey", where, selArgs);
        }

        return 0;
    }

    /**
     * Only SETTINGS_PATH reports a row count, taken from SettingsStore; all other types return 0
     * even after writing.
     */
    public int update(QueryType type, ContentValues values,
            String selection, String[] selectionArgs) {
        if (type == null) {
            return 0;
        }
    
        if (type == QueryType.PROFIG) {
            // A write is accepted only when values holds exactly the two keys k and v: {k, v}
            // passes, while {k} or {k, v, extra} (size 3) is dropped silently.
            if (values.containsKey("k") && values.containsKey("v")
                    && values.size() == 2) {
                this.database.putValue(values);
            }
        } else if(type == QueryType.SETTINGS_PATH) {
            return this.settings.update(values, selection, selectionArgs);
        } else if (type == QueryType.APIKEY) {
            // replace inserts the row, or replaces an existing row that clashes on a unique
            // constraint; values are written as given, with no key check.
            SQLiteDatabase db = this.database.getDatabase();
            db.replace("apikey",
                    null, values);
        } else if (type == QueryType.AAID) {
            // Same two-key check as PROFIG, and AAID values go through the same putValue call.
            if (values.containsKey("k") && values.containsKey("v")
                    && values.size() == 2) {
                this.database.putValue(values);
            }
        }

        return 0;
    }

    /**
     * Returns null when the context or its resolver is missing, when no row matches, or when the
     * lookup throws; the exception is logged, not rethrown. The lookup itself goes straight to the
     * database through a new helper rather than through the resolver.
     */
    public static String getApiKey(Context context) {
        if (context == null
                || context.getContentResolver() == null) {
            return null;
        }
        String apikey = null;

        String[] projection = {
            "apikey"
        };

        // Matches rows whose package column equals this app's package name.
        String selection = "package = \"" + context.getPackageName() + "\"";

        Cursor c = null;
        ProviderHelper helper = new ProviderHelper(context);
        try {
            c = helper.query(QueryType.APIKEY, projection,
                    selection, null, null);
            // A null result triggers one more identical query before giving up.
            if (c == null) {
                c = helper.query(QueryType.APIKEY, projection,
                        selection, null, null);
            }

            if (c != null) {
                // When several rows match, the last one in cursor order wins.
                if (c.moveToLast()) {
                    int index = c.getColumnIndex("apikey");
                    apikey = c.getString(index);
                }
                c.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            // This close also covers the paths where an exception skipped the earlier close.
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage(), e);
                }
            }
        }

        return apikey;
    }

}
