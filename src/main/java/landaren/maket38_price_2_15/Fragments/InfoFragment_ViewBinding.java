/*
 * Wires the install button in InfoFragment's layout to onViewClicked, and removes that wiring
 * again on unbind.
 */
package landaren.maket38_price_2_15.Fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import landaren.maket38_price_2_15.R;

public class InfoFragment_ViewBinding implements Unbinder {
    private InfoFragment target;
    private View installButton;

    public InfoFragment_ViewBinding(InfoFragment target, View source) {
        this.target = target;
        // Fails at once if the layout lacks btn_go_to_install, and the message names
        // onViewClicked.
        installButton = Utils.findRequiredView(source, R.id.btn_go_to_install, "method 'onViewClicked'");
        // The debouncing listener filters out rapid repeat taps, so one burst of taps does not add
        // several install screens.
        installButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Unbinding twice throws, because target is already null after the first call.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Removing the listener means the button no longer holds a reference to the fragment.
        this.installButton.setOnClickListener(null);
        this.installButton = null;
    }
}
