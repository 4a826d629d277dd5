/*
 * Shows the main map's name and a medium-rectangle ad. Its button opens InfoFragment and stores
 * the main map's details in "maps_dev_games", so the later install screen shows and installs that
 * map.
 */
package landaren.maket38_price_2_15.Fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.appodeal.ads.Appodeal;

import landaren.maket38_price_2_15.R;

public class MainMapFragment extends Fragment {



    Unbinder unbinder;
    View rootView;

    @BindView(R.id.tvName)
    TextView tvName;


    public MainMapFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_main_map, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The name comes from a fixed string resource and does not come from the saved
        // preferences.
        tvName.setText(R.string.main_map_name);


        Appodeal.setMrecViewId(R.id.appodealMrecView);
        Appodeal.show(getActivity(), Appodeal.MREC);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The details are saved after the commit call. commit only schedules the transaction, and
     * InstallFragment reads the preferences later, when it opens from the info screen.
     */
    @OnClick(R.id.btn_go_to_map)
    public void onViewClicked() {

        android.app.FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, new InfoFragment(), "main");
        ft.addToBackStack(null);
        ft.commit();

        // Uses the same keys that BonusesFragment.openItem writes. type_of_app decides whether the
        // install takes the map branch or the pack branch.
        rootView.getContext().getSharedPreferences("maps_dev_games", Context.MODE_PRIVATE)
                .edit()
                .putInt("res_id", R.mipmap.icon)
                .putString("type_of_asset", getString(R.string.type_of_app))
                .putString("map_name", getString(R.string.map_name))
                .putString("beh_name", getString(R.string.beh_name))
                .putString("res_name", getString(R.string.res_name))
                .putString("name", getString(R.string.main_map_name))
                .apply();
    }
}
