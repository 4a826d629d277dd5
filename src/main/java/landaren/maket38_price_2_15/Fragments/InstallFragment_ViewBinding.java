/*
 * Binds the picture and install button in InstallFragment's layout, sends button clicks to
 * onViewClicked, and clears both on unbind.
 */
package landaren.maket38_price_2_15.Fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import landaren.maket38_price_2_15.R;

public class InstallFragment_ViewBinding implements Unbinder {
    private InstallFragment target;

    private View installButton;

    public InstallFragment_ViewBinding(final InstallFragment target, View source) {
        this.target = target;

        View view;
        // pic must exist in the layout as an ImageView; otherwise binding fails here with a
        // message naming the field.
        target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_install, "method 'onViewClicked'");
        installButton = view;
        // The debouncing listener filters out rapid repeat taps, which would otherwise start
        // several install threads for one selection.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        InstallFragment target = this.target;
        // A second unbind is refused, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pic = null;

        // The listener is removed before the reference is dropped, so the button stops calling
        // into the destroyed fragment.
        installButton.setOnClickListener(null);
        installButton = null;
    }
}
