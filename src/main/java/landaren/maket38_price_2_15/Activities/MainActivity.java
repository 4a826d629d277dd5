/*
 * Hosts the app's navigation drawer and swaps fragments into fragment_container. onCreate binds
 * the toolbar, drawer and navigation view through ButterKnife, opens the drawer, wires the toggle
 * and adds a MainMapFragment. onNavigationItemSelected then replaces the content with a bonuses or
 * map fragment, or leaves the app to rate or share it. The bound fields can be used only after
 * ButterKnife.bind has run.
 */
package landaren.maket38_price_2_15.Activities;

import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import landaren.maket38_price_2_15.Fragments.BonusesFragment;
import landaren.maket38_price_2_15.Fragments.MainMapFragment;
import landaren.maket38_price_2_15.R;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{


    /**
     * Filled by MainActivity_ViewBinding when ButterKnife.bind runs; null before that.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.nav_view) NavigationView navigationView;
    @BindView(R.id.drawer_layout) DrawerLayout drawer;

    MainMapFragment mainMapFragment;
    BonusesFragment bonusesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout, and before the first use of toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);


        toolbar.setTitle("");
        // The drawer starts open on every creation; onBackPressed closes it before allowing the
        // activity to go back.
        drawer.openDrawer(Gravity.START);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);


        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        mainMapFragment = new MainMapFragment();

        // Uses add with no back stack entry, so this first map is the base content that Back does
        // not pop.
        fragmentTransaction.add(R.id.fragment_container, mainMapFragment).commit();

    }

    @Override
    public void onBackPressed()
    {
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        //add fragments we'll be using in transactions
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // New fragment instances are built on every selection, so each switch starts the target
        // screen anew rather than reusing the one created in onCreate.
        bonusesFragment = new BonusesFragment();
        mainMapFragment = new MainMapFragment();


        switch (id)
        {
            case R.id.nav_bonuses:

                // Each replacement is pushed on the back stack, so Back returns to the previous
                // fragment before leaving the activity.
                fragmentTransaction.replace(R.id.fragment_container, bonusesFragment).addToBackStack(null);

                break;
            case R.id.nav_main_map:

                fragmentTransaction.replace(R.id.fragment_container, mainMapFragment).addToBackStack(null);

                break;
            // Rate and share add nothing to the transaction, so for them the commit below commits
            // an empty transaction.
            case R.id.nav_rate:
                openPlayStore();
                break;
            case R.id.nav_share:
                shareApp();
                break;
        }

        fragmentTransaction.commit();
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Tries the store's market scheme first; if no activity handles it, falls back to the web
     * store page for the same package id.
     */
    public void openPlayStore()
    {
        String appPackageName = getPackageName(); // getPackageName() из Context или Activity объекта
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        }
        catch (ActivityNotFoundException anfe)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void shareApp()
    {
        String appPackageName = getPackageName(); // getPackageName() из Context или
        // Activity объекта
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The shared text is the share_tittle string followed directly by the store page address
        // for this package, with no separator added.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_tittle) + "https://play.google.com/store/apps/details?id=" + appPackageName);
        startActivity(sendIntent);

    }

}
