/*
 * Exercises the app's map and addon install flow in Robolectric against a fake game folder under
 * external storage. Setup makes the game's three folders, then starts MainActivity. Each helper
 * presses a view and then idles the main looper so the next lookup sees the new screen. The
 * install runs off the main thread, so install and toastAfter poll the toast count until a new
 * toast appears. The tests then check the unpacked files under the game folder, the failure
 * messages and an install that outlives its screen.
 */
package landaren.maket38_price_2_15.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import landaren.maket38_price_2_15.Activities.MainActivity;
import landaren.maket38_price_2_15.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {

    /**
     * Root of the fake game install; read and every file check resolve their paths against it.
     */
    private File games;
    private Activity main;

    /** The game's folders exist where the game is installed; the app does not make them. */
    @Before
    public void installGameAndOpenApp() {
        games = new File(Environment.getExternalStorageDirectory(), "games/com.mojang");
        for (String folder : new String[] {"minecraftWorlds", "behavior_packs", "resource_packs"}) {
            // assertTrue stops setup if a folder could not be made, since every later install and
            // check depends on these three.
            assertTrue(new File(games, folder).mkdirs());
        }
        // setup() drives the activity through create, start and resume, so its views can be found
        // and clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Runs whatever the click posted to the main thread, so the next findViewById sees the
        // screen it led to.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs, waits for the toast that the install thread posts, and returns its text. */
    private String install() throws InterruptedException {
        // The count is taken before the click, so a toast left over from an earlier install is not
        // mistaken for this one.
        int toasts = ShadowToast.shownToastCount();
        click(R.id.btn_install);
        return toastAfter(toasts);
    }

    private String toastAfter(int toasts) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about 5 seconds. Each idle lets a toast posted from
        // the install thread run. If none comes, this returns the last toast shown before, and the
        // caller's assertion fails on it.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private String read(String path) throws Exception {
        // Reads the whole file as UTF-8. A missing file throws, which fails the test rather than
        // comparing against an empty text.
        return new String(Files.readAllBytes(new File(games, path).toPath()), StandardCharsets.UTF_8);
    }

    private void openMainMapInstall() {
        click(R.id.btn_go_to_map);
        click(R.id.btn_go_to_install);
    }

    private void openBonuses() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_bonuses, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapBonus(int position) {
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Scrolls first, because findViewByPosition returns null for an item that is not laid out.
        // The idle that follows lets the layout run.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View child = grid.getLayoutManager().findViewByPosition(position);
        // The child's left and top are relative to the RecyclerView, so this is the item's centre
        // in the grid's own coordinates.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A press and, 50 ms later, a release at the same point, sent to the grid so it sees them
        // as a finger's tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int picture() {
        // getCreatedFromResId returns the resource id the drawable was loaded from, so the tests
        // compare it with R ids.
        return shadowOf(((ImageView) main.findViewById(R.id.pic)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mainMapInstallsThroughInfoIntoWorlds() throws Exception {
        openMainMapInstall();
        assertEquals(R.mipmap.icon, picture());

        assertEquals(main.getString(R.string.main_map_name) + " is installed", install());
        assertEquals(main.getString(R.string.main_map_name), read("minecraftWorlds/castle_world/levelname.txt"));
        // The world arrives unpacked: its levelname.txt holds the map name, and no
        // castle_world.zip is left in the folder.
        assertFalse(new File(games, "minecraftWorlds/castle_world.zip").exists());
    }

    @Test
    public void bonusMapInstallsAsWorldAndAddonAsBothPacks() throws Exception {
        openBonuses();
        // Position 0 is the first bonus, a map.
        tapBonus(0);
        assertEquals(R.drawable.bonus1, picture());
        // Only waits for the toast, so the second install does not start while this one is still
        // running.
        install();
        assertEquals(main.getString(R.string.bonus1_name), read("minecraftWorlds/bonus1_world/levelname.txt"));

        // Opens the list again, since tapping a bonus left the grid's screen.
        openBonuses();
        // Position 6 is the seventh bonus, an addon that carries both a behaviour and a resource
        // pack.
        tapBonus(6);
        assertEquals(R.drawable.bonus7, picture());
        assertEquals(main.getString(R.string.bonus7_name) + " is installed", install());
        assertTrue(read("behavior_packs/bonus7_beh/manifest.json").contains("behaviour pack"));
        assertTrue(read("resource_packs/bonus7_res/manifest.json").contains("resource pack"));
        assertFalse(new File(games, "behavior_packs/bonus7_beh.zip").exists());
        assertFalse(new File(games, "resource_packs/bonus7_res.zip").exists());
    }

    @Test
    public void failedInstallSaysSo() throws Exception {
        openMainMapInstall();
        String mainMap = main.getString(R.string.main_map_name);
        // The preferences file the app keeps the chosen map in. The cases below change its
        // map_name to break the install.
        SharedPreferences saved = main.getSharedPreferences("maps_dev_games", Context.MODE_PRIVATE);
        // The game's world folder is gone.
        assertTrue(new File(games, "minecraftWorlds").delete());
        assertEquals(mainMap + " could not be installed", install());
        // Restored so the next case fails for its own reason, not for the missing folder.
        assertTrue(new File(games, "minecraftWorlds").mkdir());

        // The saved map has no asset.
        saved.edit().putString("map_name", "gone").commit();
        assertEquals(mainMap + " could not be installed", install());

        // Nothing is saved.
        saved.edit().clear().commit();
        // With no saved map name, the message shows the text null where the name would be.
        assertEquals("null could not be installed", install());
    }

    @Test
    public void leavingDuringInstallStillInstallsAndSaysSo() throws Exception {
        openMainMapInstall();
        // Counted before the click, because toastAfter is called after the screen is gone instead
        // of through install.
        int toasts = ShadowToast.shownToastCount();
        // Holding the asset manager keeps the install thread at its first asset until the install
        // screen is closed.
        synchronized (main.getAssets()) {
            click(R.id.btn_install);
            // Back, as the platform's Activity.onBackPressed takes it; Robolectric's only finishes.
            main.getFragmentManager().popBackStackImmediate();
        }
        // The toast and the world still arrive after the install screen has been popped.
        assertEquals(main.getString(R.string.main_map_name) + " is installed", toastAfter(toasts));
        assertEquals(main.getString(R.string.main_map_name), read("minecraftWorlds/castle_world/levelname.txt"));
    }
}
