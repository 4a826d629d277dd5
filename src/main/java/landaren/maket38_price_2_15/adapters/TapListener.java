/*
 * Turns raw touches on a RecyclerView into item taps. Every intercepted event is fed to a
 * GestureDetector. When the detector reports a finished single tap over a child, the listener gets
 * that child and its adapter position. Events are never consumed, so scrolling and the children's
 * own clicks keep working.
 */
package landaren.maket38_price_2_15.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on a child of the RecyclerView with the child and its adapter position.
 * Scrolls and taps between children are not reported.
 */
public class TapListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemTapListener {
        void onItemTap(View view, int position);
    }

    private final OnItemTapListener listener;
    private final GestureDetector gestureDetector;

    public TapListener(Context context, OnItemTapListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector report true for the release that ends a
                // single tap. The simple listener's other callbacks return false.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (gestureDetector.onTouchEvent(e) && child != null) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a child that is
            // being removed, and that value is passed on unchanged.
            listener.onItemTap(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
