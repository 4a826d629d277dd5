/*
 * Shows an information screen with a medium-rectangle ad placed in appodealMrecView. Its single
 * button opens InstallFragment on top of the back stack. onCreateView binds the views and
 * onDestroyView unbinds them.
 */
package landaren.maket38_price_2_15.Fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.appodeal.ads.Appodeal;

import landaren.maket38_price_2_15.R;

public class InfoFragment extends Fragment {


    Unbinder unbinder;

    public InfoFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The ad's target view ID is set before show, so show knows which view in this layout
        // should hold the ad.
        Appodeal.setMrecViewId(R.id.appodealMrecView);
        Appodeal.show(getActivity(), Appodeal.MREC);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Called through the binding when btn_go_to_install is clicked. The container's current
     * fragment is replaced, and Back returns to this screen.
     */
    @OnClick(R.id.btn_go_to_install)
    public void onViewClicked() {

        android.app.FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, new InstallFragment());
        ft.addToBackStack(null);
        ft.commit();
    }
}
