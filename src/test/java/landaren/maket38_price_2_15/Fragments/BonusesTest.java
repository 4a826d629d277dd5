/*
 * Robolectric tests of the bonuses grid inside MainActivity. Before each test, openBonuses
 * launches the activity and selects the bonuses item, so grid is that fragment's RecyclerView. The
 * tests check the first nine bonuses and the toolbar menu that sets the column count. They also
 * check pull to refresh: it shows a spinner, then an ad and a new set of nine bonuses out of
 * twelve, and does nothing if the user leaves first.
 */
package landaren.maket38_price_2_15.Fragments;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;

import com.startapp.android.publish.adsCommon.StartAppAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import landaren.maket38_price_2_15.Activities.MainActivity;
import landaren.maket38_price_2_15.R;
import landaren.maket38_price_2_15.adapters.AssetAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BonusesTest {

    private Activity main;
    private RecyclerView grid;

    @Before
    public void openBonuses() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // select runs the looper, so the fragment transaction has committed and recycler_view
        // exists when it is looked up.
        select(R.id.nav_bonuses);
        grid = main.findViewById(R.id.recycler_view);
    }

    private void select(int drawerItem) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String bonusName(int bonus) {
        // Builds the string resource name from the number, so bonus 3 reads bonus3_name. A missing
        // resource gives id 0, and getString then throws.
        return main.getString(main.getResources().getIdentifier("bonus" + bonus + "_name", "string", main.getPackageName()));
    }

    private int columns() {
        // The cast requires the fragment to use a StaggeredGridLayoutManager, whose span count is
        // the number of columns.
        return ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    @Test
    public void showsBonusOneToNineInTwoColumnsAndMenuSwitchesColumns() {
        AssetAdapter adapter = (AssetAdapter) grid.getAdapter();
        assertEquals(9, adapter.getItemCount());
        for (int i = 0; i < 9; i++) {
            assertEquals(bonusName(i + 1), adapter.getItem(i).name);
        }
        assertEquals(2, columns());

        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // span_2 starts checked to match the two columns. Choosing another item must change the
        // span and also move the check mark.
        assertTrue(menu.findItem(R.id.span_2).isChecked());
        menu.performIdentifierAction(R.id.span_3, 0);
        assertEquals(3, columns());
        assertTrue(menu.findItem(R.id.span_3).isChecked());
        assertFalse(menu.findItem(R.id.span_2).isChecked());
        menu.performIdentifierAction(R.id.span_1, 0);
        assertEquals(1, columns());
    }

    private void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        long now = SystemClock.uptimeMillis();
        // Presses at y 100, moves in 20 px steps from 120 to 900, then releases at 900. That is an
        // 800 px drag straight down, far enough for the layout to start refreshing, as the
        // assertion below requires.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(swipe.isRefreshing());
        // The spinner calls its listener at the end of an animation that Robolectric does not run.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void pullToRefreshShowsSpinnerThenAdAndNineBonusesOfTwelve() throws Exception {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        // The shown count is static and carries over from earlier tests, so only its change is
        // checked.
        int ads = StartAppAd.shown;
        pullToRefresh(swipe);

        // 1.5 s of looper time lets the refresh's delayed work finish. After it, the spinner must
        // be off, one more ad must have been shown and the list replaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(swipe.isRefreshing());
        assertEquals(ads + 1, StartAppAd.shown);
        List<String> bonuses = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            bonuses.add(bonusName(i));
        }
        AssetAdapter adapter = (AssetAdapter) grid.getAdapter();
        // There are still nine items, drawn from bonuses 1 to 12. Order and which nine are not
        // fixed, so only membership is checked.
        assertEquals(9, adapter.getItemCount());
        for (int i = 0; i < 9; i++) {
            assertTrue(bonuses.contains(adapter.getItem(i).name));
        }
    }

    @Test
    public void leavingDuringRefreshCancelsIt() throws Exception {
        int ads = StartAppAd.shown;
        pullToRefresh(main.findViewById(R.id.swipe));
        // Switching to the main map before the delay ends must cancel the pending refresh, so no
        // ad is shown.
        select(R.id.nav_main_map);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(ads, StartAppAd.shown);
    }
}
