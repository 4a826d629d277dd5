/*
 * Wires MainMapFragment's views in the constructor and releases them in unbind. The constructor
 * looks up both views in source, stores tvName into the fragment and puts a click listener on the
 * button that calls back into the fragment. unbind clears the field and removes the listener, so
 * afterwards neither this object nor the button refers to the fragment.
 */
package landaren.maket38_price_2_15.Fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import landaren.maket38_price_2_15.R;

/**
 * Binds tvName and routes btn_go_to_map clicks to onViewClicked. Both views are required, so a
 * layout missing either one throws during binding.
 */
public class MainMapFragment_ViewBinding implements Unbinder {
    private MainMapFragment target;

    /**
     * Kept only so that unbind can remove the listener set here.
     */
    private View mapButton;

    public MainMapFragment_ViewBinding(final MainMapFragment target, View source) {
        this.target = target;

        View view;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_go_to_map, "method 'onViewClicked'");
        mapButton = view;
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MainMapFragment target = this.target;
        // A binding can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;

        // Removing the listener drops the button's reference to the fragment.
        mapButton.setOnClickListener(null);
        mapButton = null;
    }
}
