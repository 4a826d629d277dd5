/*
 * Shows a grid of bonus assets, lets the user reshuffle it by pulling down, and opens the install
 * screen for the item that is tapped. onCreateView builds nine items with createItem and hands
 * them to the adapter. A tap saves the item's details to the shared preferences store
 * "maps_dev_games" and swaps in InstallFragment. A pull starts a 1500 ms timer on the shared
 * Handler; when it fires, an ad is shown and a shuffle is posted that refills the list with random
 * items. The options menu picks one, two or three columns.
 */
package landaren.maket38_price_2_15.Fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

import landaren.maket38_price_2_15.R;
import landaren.maket38_price_2_15.adapters.AssetAdapter;
import landaren.maket38_price_2_15.adapters.AssetItem;
import landaren.maket38_price_2_15.adapters.TapListener;

public class BonusesFragment extends Fragment {


    /**
     * Filled by the view binding in onCreateView and set to null in onDestroyView, so any code
     * that touches recycler or swipe must run between those two calls.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    /**
     * Holds exactly nine entries after onCreateView, and shuffleItems relies on that count.
     */
    List<AssetItem> items;
    StaggeredGridLayoutManager layoutManager;
    View rootView;
    AssetAdapter adapter;
    Unbinder unbinder;
    /**
     * One Handler serves both the refresh delay and the posted shuffle, so onDestroyView can clear
     * every pending task with a single call.
     */
    Handler handler = new Handler();

    public BonusesFragment() {

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.fragment_bonuses, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);

        // The first screen shows indices 0 to 8, which are bonus1 to bonus9; bonus10 to bonus12
        // can only appear after a shuffle.
        items = new ArrayList<>();
        for(int i = 0; i < 9; i++){
            items.add(createItem(i));
        }

        // Starts with two columns, which matches the span_2 entry that onCreateOptionsMenu marks
        // as checked.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        adapter = new AssetAdapter(items);
        recycler.setAdapter(adapter);
        // Keeps three off-screen item views ready, so they can be shown again without being
        // rebound.
        recycler.setItemViewCacheSize(3);
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The listener passes the tapped view and its position straight to openItem.
        recycler.addOnItemTouchListener(new TapListener(getActivity(), (view, position) -> {

            openItem(view, position);

        }));

        swipe.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        swipe.setNestedScrollingEnabled(true);
        swipe.setOnRefreshListener(() -> {

            startRefresh();

        });

        return rootView;
    }

    /**
     * Copies the six values of the item at this position into "maps_dev_games", which is where
     * InstallFragment later reads its picture and install details. apply() updates the in-memory
     * values at once, so the next screen sees them even before the disk write ends.
     */
    private void openItem(View view, int position){
        rootView.getContext().getSharedPreferences("maps_dev_games", Context.MODE_PRIVATE)
                .edit()
                .putInt("res_id", adapter.getItem(position).resId)
                .putString("type_of_asset", adapter.getItem(position).typeOfAsset)
                .putString("map_name", adapter.getItem(position).mapName)
                .putString("beh_name", adapter.getItem(position).behName)
                .putString("res_name", adapter.getItem(position).resName)
                .putString("name", adapter.getItem(position).name)
                .apply();

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The transaction is added to the back stack, so Back returns to this grid.
        ft.replace(R.id.fragment_container, new InstallFragment());
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Shows the spinner for 1500 ms, then runs finishRefresh on the thread that created the
     * Handler, here the UI thread that created the fragment. Leaving the screen cancels it.
     */
    private void startRefresh(){

        swipe.setRefreshing(true);

        handler.postDelayed(()->{

            finishRefresh();

        }, 1500);
    }

    /**
     * Shows the ad, posts the shuffle to the Handler's queue so it runs after this callback
     * returns, and then stops the spinner.
     */
    private void finishRefresh(){

        StartAppAd.showAd(getActivity());
        scheduleShuffle();
        swipe.setRefreshing(false);
    }

    private void scheduleShuffle(){
        handler.post(this::shuffleItems);
    }

    private void shuffleItems(){

        // Removes from index 8 down to 0, so each index is still valid as the list shrinks.
        // Removing upwards would run past the end after the fifth removal.
        for(int i = 8; i >= 0; i--){
            items.remove(i);
        }

        for(int i = 0; i < 9; i++){
            // Picks an index from 0 to 11, and repeats are possible. For example, a random value
            // of 0.537 becomes 53.7, floors to 53, and 53 % 12 = 5, which gives bonus6.
            items.add(createItem((int)Math.floor(Math.random()* 100)%12));
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.main, menu);
        // The checked item has to match the two columns set in onCreateView, since the menu itself
        // does not read the layout.
        menu.findItem(R.id.span_2).setChecked(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each span entry rebuilds the grid and checks itself. Every item, handled or not, then
        // goes to the superclass, and its result is returned.
        switch (item.getItemId()){

            case R.id.span_1:

                setSpanCount(1);
                item.setChecked(true);

                break;

            case R.id.span_2:

                setSpanCount(2);
                item.setChecked(true);
                break;

            case R.id.span_3:
                setSpanCount(3);
                item.setChecked(true);
                break;

            default:break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending tasks are dropped before unbind nulls swipe and recycler, so a late
        // finishRefresh cannot call swipe after it has been cleared.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    /**
     * Installs a fresh vertical manager with spanCount columns and keeps the field pointing at the
     * manager now in use.
     */
    public void setSpanCount(int spanCount){

        layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
    }

    /**
     * Maps an index from 0 to 11 to the string and drawable resources of bonus1 to bonus12. For
     * example, i = 3 reads the bonus4_* strings and R.drawable.bonus4.
     */
    private AssetItem createItem(int i){

        String name = "Name";
        int resId = 0;
        String map = "";
        String beh = "";
        String res = "";
        String typeOfAsset = "TYPE_MAP";

        switch (i){

            case 0:
                name = getString(R.string.bonus1_name);
                typeOfAsset = getString(R.string.type_of_bonus1);
                map = getString(R.string.bonus1_map_name);
                beh = getString(R.string.bonus1_beh_name);
                res = getString(R.string.bonus1_res_name);
                resId = R.drawable.bonus1;
                break;

            case 1:
                name = getString(R.string.bonus2_name);
                typeOfAsset = getString(R.string.type_of_bonus2);
                map = getString(R.string.bonus2_map_name);
                beh = getString(R.string.bonus2_beh_name);
                res = getString(R.string.bonus2_res_name);
                resId = R.drawable.bonus2;
                break;

            case 2:
                name = getString(R.string.bonus3_name);
                typeOfAsset = getString(R.string.type_of_bonus3);
                map = getString(R.string.bonus3_map_name);
                beh = getString(R.string.bonus3_beh_name);
                res = getString(R.string.bonus3_res_name);
                resId = R.drawable.bonus3;
                break;

            case 3:
                name = getString(R.string.bonus4_name);
                typeOfAsset = getString(R.string.type_of_bonus4);
                map = getString(R.string.bonus4_map_name);
                beh = getString(R.string.bonus4_beh_name);
                res = getString(R.string.bonus4_res_name);
                resId = R.drawable.bonus4;
                break;

            case 4:
                name = getString(R.string.bonus5_name);
                typeOfAsset = getString(R.string.type_of_bonus5);
                map = getString(R.string.bonus5_map_name);
                beh = getString(R.string.bonus5_beh_name);
                res = getString(R.string.bonus5_res_name);
                resId = R.drawable.bonus5;
                break;

            case 5:
                name = getString(R.string.bonus6_name);
                typeOfAsset = getString(R.string.type_of_bonus6);
                map = getString(R.string.bonus6_map_name);
                beh = getString(R.string.bonus6_beh_name);
                res = getString(R.string.bonus6_res_name);
                resId = R.drawable.bonus6;
                break;
            case 6:
                name = getString(R.string.bonus7_name);
                typeOfAsset = getString(R.string.type_of_bonus7);
                map = getString(R.string.bonus7_map_name);
                beh = getString(R.string.bonus7_beh_name);
                res = getString(R.string.bonus7_res_name);
                resId = R.drawable.bonus7;
                break;

            case 7:
                name = getString(R.string.bonus8_name);
                typeOfAsset = getString(R.string.type_of_bonus8);
                map = getString(R.string.bonus8_map_name);
                beh = getString(R.string.bonus8_beh_name);
                res = getString(R.string.bonus8_res_name);
                resId = R.drawable.bonus8;
                break;

            case 8:
                name = getString(R.string.bonus9_name);
                typeOfAsset = getString(R.string.type_of_bonus9);
                map = getString(R.string.bonus9_map_name);
                beh = getString(R.string.bonus9_beh_name);
                res = getString(R.string.bonus9_res_name);
                resId = R.drawable.bonus9;
                break;

            case 9:
                name = getString(R.string.bonus10_name);
                typeOfAsset = getString(R.string.type_of_bonus10);
                map = getString(R.string.bonus10_map_name);
                beh = getString(R.string.bonus10_beh_name);
                res = getString(R.string.bonus10_res_name);
                resId = R.drawable.bonus10;
                break;
            case 10:
                name = getString(R.string.bonus11_name);
                typeOfAsset = getString(R.string.type_of_bonus11);
                map = getString(R.string.bonus11_map_name);
                beh = getString(R.string.bonus11_beh_name);
                res = getString(R.string.bonus11_res_name);
                resId = R.drawable.bonus11;
                break;

            case 11:
                name = getString(R.string.bonus12_name);
                typeOfAsset = getString(R.string.type_of_bonus12);
                map = getString(R.string.bonus12_map_name);
                beh = getString(R.string.bonus12_beh_name);
                res = getString(R.string.bonus12_res_name);
                resId = R.drawable.bonus12;
                break;


            // Any index outside 0 to 11 keeps the defaults: name "Name", resId 0, type "TYPE_MAP"
            // and an empty map name.
            default:
                break;
        }

        // A type equal to "TYPE_MAP" builds a map item from the map name. Any other type builds a
        // pack item from the behavior and resource names.
        if( typeOfAsset.equals("TYPE_MAP")){
            return new AssetItem(name, resId, typeOfAsset,  map);
        }else {
            return new AssetItem(name, resId, typeOfAsset, beh, res);
        }


    }
}
