/*
 * Robolectric tests of MainActivity's navigation drawer. The drawer is open at launch over the
 * main map fragment. Back closes the drawer instead of the activity. Its items swap the fragment
 * in fragment_container or start the rate and share intents.
 */
package landaren.maket38_price_2_15.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import landaren.maket38_price_2_15.Fragments.BonusesFragment;
import landaren.maket38_price_2_15.Fragments.MainMapFragment;
import landaren.maket38_price_2_15.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void select(Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Fragment transactions commit on a later looper turn, so without idling, shownFragment
        // would still return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object shownFragment(Activity main) {
        // Looks up the framework FragmentManager, so this finds android.app fragments. It returns
        // whatever fragment is in the container at the time of the call.
        return main.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void startsWithMainMapBehindOpenDrawerThatBackCloses() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shownFragment(main) instanceof MainMapFragment);
        // tvName belongs to the main map fragment and is bound by its ViewBinding, so this also
        // shows that binding ran.
        assertEquals(main.getString(R.string.main_map_name), ((TextView) main.findViewById(R.id.tvName)).getText().toString());

        // With the drawer open, back must close the drawer and leave the activity running, as the
        // isFinishing check below confirms.
        main.onBackPressed();
        // The drawer slides as it is drawn, which Robolectric does not do: draw its last frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    @Test
    public void drawerItemsSwitchFragmentsRateAndShare() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        select(main, R.id.nav_bonuses);
        assertTrue(shownFragment(main) instanceof BonusesFragment);
        select(main, R.id.nav_main_map);
        assertTrue(shownFragment(main) instanceof MainMapFragment);

        // store is the web address of this app's store page, which the shared text must end with.
        // Rate instead opens the market scheme for the same package.
        String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName();
        select(main, R.id.nav_rate);
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        select(main, R.id.nav_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is share_tittle followed directly by the store address, with no separator
        // added.
        assertEquals(main.getString(R.string.share_tittle) + store, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
