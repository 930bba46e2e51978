/*
 * A ViewPager whose swipe paging can be switched off. Once disabled, both touch hooks return
 * false, so drags no longer move between pages.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class CustomViewPager extends ViewPager {

    /**
     * Starts as true. No method sets it back, so disableSwipe lasts for the life of the instance.
     */
    private boolean swipeEnabled;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeEnabled = true;
    }

    public final void disableSwipe() {
        swipeEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips super entirely while swiping is disabled.
        return this.swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeEnabled && super.onTouchEvent(event);
    }
}
