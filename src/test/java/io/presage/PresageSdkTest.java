/*
 * Robolectric tests of the SDK's storage and its connectivity receiver, driven through
 * ProviderHelper. newApp clears both store singletons and makes the receiver's last event old, so
 * each test starts with an empty database and a receiver that is not holding back events. Storage
 * tests write with update and read back with query, count or single. Receiver tests fake the
 * active network, send a broadcast and inspect the service intent the receiver started, where null
 * means it started none.
 */
package io.presage;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Date;

import io.presage.data.SdkDatabase;
import io.presage.data.SettingsStore;
import io.presage.provider.ProviderHelper;
import io.presage.provider.ProviderHelper.QueryType;
import io.presage.receiver.NetworkChangeReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PresageSdkTest {

    private Application app;
    private ProviderHelper helper;

    /** Each test has a new app: the SDK's singletons are dropped and the receiver's last event is made old. */
    @Before
    public void newApp() throws Exception {
        // Without this, a singleton left from an earlier test would still point at that test's
        // database, and rows would leak from one test into the next.
        for (Class<?> singleton : new Class<?>[] {SdkDatabase.class, SettingsStore.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The receiver ignores an event that follows its last one too closely, as the five-second
        // test shows. Setting its last check to time zero means the first broadcast of each test
        // always goes through.
        Object lastState = NetworkChangeReceiver.lastState;
        Field lastChecked = lastState.getClass().getField("lastChecked");
        lastChecked.setAccessible(true);
        lastChecked.set(lastState, new Date(0));
        app = RuntimeEnvironment.getApplication();
        helper = new ProviderHelper(app);
    }

    /**
     * Builds ContentValues from alternating column and value arguments. For example, values("k",
     * "ads_timeout", "v", "30") puts k = ads_timeout and v = 30. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    /**
     * Asserts that the query returned exactly one row and returns the named column of that row as
     * a string. The finally block closes the cursor even when the assertion fails.
     */
    private String single(QueryType type, String column) {
        Cursor c = helper.query(type, null, null, null, null);
        try {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getString(c.getColumnIndexOrThrow(column));
        } finally {
            c.close();
        }
    }

    private int count(QueryType type) {
        Cursor c = helper.query(type, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /** Connects the device to a network of the given type, or to none where type is null. */
    private void network(String type, String subtype) {
        NetworkInfo info = null;
        if (type != null) {
            // The Robolectric NetworkInfo is created connected and available. Only "WIFI" maps to
            // TYPE_WIFI, and any other type string becomes TYPE_MOBILE.
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type.equals("WIFI") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
            // The subtype name is written straight into the field. The receiver reports it for
            // mobile networks, as the LTE case checks.
            ReflectionHelpers.setField(info, "mSubtypeName", subtype);
        }
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /**
     * Sends the action to the app, runs the main looper so the receiver handles it, and returns
     * the next service the app started, or null if it started none.
     */
    private Intent broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void providerHelperServesVersionsAndStoresProfigValues() {
        // These three are read before anything is written, so each must already have a value on a
        // fresh database.
        assertEquals("3.0.8", single(QueryType.SDK_VERSION, "sdkversion"));
        assertEquals("308", single(QueryType.SDK_BUILD, "sdkbuild"));
        assertEquals("1", single(QueryType.DATA_OPTIN, "v"));

        // Each types[i] reads the table named by tables[i], so the two arrays must stay in the
        // same order.
        QueryType[] types = {QueryType.ADS_TIMEOUT, QueryType.PROFIG_JSON, QueryType.DATA_OPTIN_ABOVE_V_2_1, QueryType.ADS_OPTIN, QueryType.LAUNCH_OPTIN};
        String[] tables = {"ads_timeout", "raw_string", "data_optin_v21", "ads_optin", "launch_optin"};
        for (int i = 0; i < types.length; i++) {
            // Each table is written twice under the same k. single's one-row check on the second
            // value shows that the later write replaced the earlier one instead of adding a row.
            helper.update(QueryType.PROFIG, values("k", tables[i], "v", "old"), null, null);
            helper.update(QueryType.PROFIG, values("k", tables[i], "v", "value " + i), null, null);
            assertEquals("value " + i, single(types[i], "v"));
        }
        helper.update(QueryType.AAID, values("k", "aaid", "v", "device"), null, null);
        assertEquals("device", single(QueryType.AAID, "v"));
    }

    @Test
    public void profigKeepsOnlyKeyValuePairsNamingATableAndDeleteEmptiesOnlyProfig() {
        // Three writes that must all fail to reach ads_timeout: one with an extra column, one with
        // no v, and one whose k names no table.
        helper.update(QueryType.PROFIG, values("k", "ads_timeout", "v", "30", "extra", "x"), null, null);
        helper.update(QueryType.PROFIG, values("k", "ads_timeout"), null, null);
        helper.update(QueryType.PROFIG, values("k", "no_such_table", "v", "30"), null, null);
        assertEquals(0, count(QueryType.ADS_TIMEOUT));

        helper.update(QueryType.PROFIG, values("k", "ads_timeout", "v", "30"), null, null);
        helper.update(QueryType.AAID, values("k", "aaid", "v", "device"), null, null);
        // Deleting through PROFIG empties the profig tables but leaves the aaid row in place.
        helper.delete(QueryType.PROFIG, null, null);
        assertEquals(0, count(QueryType.ADS_TIMEOUT));
        assertEquals(1, count(QueryType.AAID));
    }

    @Test
    public void apiKeyIsKeptPerPackageQueriedAndDeleted() {
        String pkg = app.getPackageName();
        assertNull(ProviderHelper.getApiKey(app));
        // The second write for the same package replaces the first, and the other package gets its
        // own row, so each package keeps one key.
        helper.update(QueryType.APIKEY, values("package", pkg, "apikey", "first"), null, null);
        helper.update(QueryType.APIKEY, values("package", pkg, "apikey", "second"), null, null);
        helper.update(QueryType.APIKEY, values("package", "other.app", "apikey", "third"), null, null);

        Cursor mine = helper.query(QueryType.APIKEY, new String[] {"apikey"}, "package = ?", new String[] {pkg}, null);
        assertEquals(1, mine.getCount());
        assertEquals(1, mine.getColumnCount());
        mine.moveToFirst();
        assertEquals("second", mine.getString(0));
        mine.close();
        // other.app sorts after this app's package name, so a descending sort returns it first.
        Cursor all = helper.query(QueryType.APIKEY, new String[] {"package"}, null, null, "package DESC");
        all.moveToFirst();
        assertEquals("other.app", all.getString(0));
        all.close();
        assertEquals("second", ProviderHelper.getApiKey(app));

        helper.delete(QueryType.APIKEY, "package = ?", new String[] {pkg});
        // Once this package's row is deleted, getApiKey is null again.
        assertNull(ProviderHelper.getApiKey(app));
    }

    @Test
    public void settingIsStoredOnFirstWriteThenUpdated() {
        String[] interval = {"interval"};
        // Both calls return 1: the first inserts because nothing matches yet, and the second
        // updates the row just inserted.
        assertEquals(1, helper.update(QueryType.SETTINGS_PATH, values("k", "interval", "v", "10"), "k = ?", interval));
        assertEquals(1, helper.update(QueryType.SETTINGS_PATH, values("k", "interval", "v", "20"), "k = ?", interval));

        // SETTINGS_PATH writes and SETTING reads the same rows. A single row holding "20" shows
        // the second write updated the first instead of adding another row.
        Cursor c = helper.query(QueryType.SETTING, new String[] {"v"}, "k = ?", interval, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("20", c.getString(0));
        c.close();
    }

    @Test
    public void wifiChangeStartsPsdWithIpTrackerOnceWithinFiveSeconds() {
        network("WIFI", "");
        Intent message = broadcast(ConnectivityManager.CONNECTIVITY_ACTION);

        assertEquals(PSD.class.getName(), message.getComponent().getClassName());
        assertEquals("ip_tracker", message.getStringExtra("service_name"));
        assertEquals("WIFI", message.getStringExtra("ipTrackerType"));
        // Only checks that the timestamp was set, since its value comes from the clock when the
        // broadcast arrives.
        assertTrue(message.getLongExtra("ipTrackerTimestamp", 0) > 0);
        assertEquals(app.getPackageName(), message.getStringExtra("package"));
        // A second change right after the first starts no service.
        assertNull(broadcast(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void mobileReportsItsSubtypeAndNoNetworkReportsNoConnection() {
        network("MOBILE", "LTE");
        assertEquals("LTE", broadcast(ConnectivityManager.CONNECTIVITY_ACTION).getStringExtra("ipTrackerType"));
        network(null, null);
        // With no active network, the reported type is No_Connection rather than null.
        assertEquals("No_Connection", broadcast(ConnectivityManager.CONNECTIVITY_ACTION).getStringExtra("ipTrackerType"));
    }

    @Test
    public void wifiStateAndOnDestroyStartTheSdkOnlyWithAStoredKey() {
        String wifiState = "android.net.wifi.WIFI_STATE_CHANGED";
        // Without a stored API key, the wifi-state broadcast starts nothing.
        assertNull(broadcast(wifiState));

        helper.update(QueryType.APIKEY, values("package", app.getPackageName(), "apikey", "key"), null, null);
        assertEquals("key", broadcast(wifiState).getStringExtra("apikey"));
        // The ONDESTROY action also starts the SDK, carrying the same stored key.
        assertEquals("key", broadcast("io.presage.receiver.NetworkChangeReceiver.ONDESTROY").getStringExtra("apikey"));
    }
}
