/*
 * A ViewPager that lets zoomable image pages pan before the pager turns the page. When the pager
 * asks whether a child can scroll horizontally, a TouchImageView answers for itself, and any other
 * view gets the default check.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.draronor.hd.vehiclehdphotoframes.vq2.widgets.TouchImageView;

public final class ExtendedViewPager extends ViewPager {
    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx,
                                int x, int y) {
        TouchImageView touchImageView = v instanceof TouchImageView ? (TouchImageView) v : null;
        // dx is the finger movement, which runs opposite to the content scroll. A rightward drag
        // of dx 5 therefore asks canScrollInDirection(-5).
        return touchImageView != null ? touchImageView.canScrollInDirection(-dx) : super.canScroll(v, checkV, dx, x, y);
    }
}
