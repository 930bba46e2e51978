package com.draronor.hd.vehiclehdphotoframes.vq2.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The strip under an editor tool's slider: it takes every touch itself (its touch listener turns the
 * finger's position into the slider's value), also those that land on its children.
 */
public class CustomRelativeLayout extends RelativeLayout {
    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }
}
