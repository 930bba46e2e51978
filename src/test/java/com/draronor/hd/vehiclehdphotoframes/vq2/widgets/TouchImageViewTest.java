/*
 * Checks that a zoomable image view reports horizontal scrollability only while zoomed and away
 * from an edge. A 600 × 300 image fits a 600 × 600 view edge to edge, is pinched larger, then
 * dragged right until its left edge stops. The touch helper builds multi-pointer events whose
 * times rise by 20 ms each.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {
    /**
     * Event time shared by all touch() calls and raised on each one, so successive events never
     * share a timestamp.
     */
    private long time;

    @Test
    public void zoomedImageKeepsTheSwipeUntilDraggedToItsEdge() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 600, 600);
        // At fit scale the 600 px wide image exactly fills the 600 px view, so neither direction
        // can scroll.
        assertFalse(view.canScrollInDirection(-1));
        assertFalse(view.canScrollInDirection(1));

        // pinch from 200 px apart to 600: twice the size, around the middle
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 200));
        // The action is combined with pointer index 1 shifted into place, so it reports the second
        // finger going down.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 400));
        // The fingers spread symmetrically about x = 300, the view's centre, so the zoom stays
        // centred.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 450));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 600));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 600));
        assertTrue(view.canScrollInDirection(-1));
        assertTrue(view.canScrollInDirection(1));

        // drag far to the right: the image's left edge reaches the view's and stops there
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 500));
        assertFalse(view.canScrollInDirection(-1));
        assertTrue(view.canScrollInDirection(1));
    }

    /**
     * Builds one finger pointer per x value with ids 0, 1 and so on, all at y 300, from the
     * touchscreen source; the down time stays 0 while the event time rises.
     */
    private MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        time += 20;
        return MotionEvent.obtain(0, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
