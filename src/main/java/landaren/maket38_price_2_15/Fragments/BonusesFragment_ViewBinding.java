/*
 * Connects BonusesFragment to its layout. The constructor looks up recycler and swipe in the
 * inflated view, and unbind clears them again.
 */
package landaren.maket38_price_2_15.Fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import landaren.maket38_price_2_15.R;

public class BonusesFragment_ViewBinding implements Unbinder {
    private BonusesFragment target;

    public BonusesFragment_ViewBinding(BonusesFragment bonusesFragment, View view) {
        this.target = bonusesFragment;
        // A view that is missing or of the wrong type fails here, naming the field, instead of
        // failing at first use.
        bonusesFragment.recycler = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recycler'", RecyclerView.class);
        bonusesFragment.swipe = Utils.findRequiredViewAsType(view, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        BonusesFragment bonusesFragment = this.target;
        // A second unbind call throws, because target has already been set to null.
        if (bonusesFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fragment's fields stops them from holding the old views after the view is
        // destroyed.
        bonusesFragment.recycler = null;
        bonusesFragment.swipe = null;
    }
}
