/*
 * Each intercepted touch over an item is fed to a GestureDetector. A finished single tap reports
 * that item's adapter position as a click, and a long press looks up the item under the press and
 * reports it as a long click. Interception always returns false, so the RecyclerView never takes
 * the gesture and scrolling goes on as usual.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a callback which item of a RecyclerView was tapped or long-pressed. The touches still go on to the
 * items' own views.
 */
public final class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final ItemClickCallback callback;

    public interface ItemClickCallback {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, final ItemClickCallback callback) {
        this.callback = callback;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent report the tap-up, which
                // onInterceptTouchEvent turns into the click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    callback.onItemLongClick(recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The child check comes first, so events outside any item never reach the detector.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            callback.onItemClick(recyclerView.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
