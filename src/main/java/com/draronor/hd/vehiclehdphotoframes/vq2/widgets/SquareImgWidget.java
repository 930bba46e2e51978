/*
 * Image view that always measures square, taking its side from the width the normal measurement
 * gives.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public final class SquareImgWidget extends AppCompatImageView {
    public SquareImgWidget(Context context) {
        super(context);
    }

    public SquareImgWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImgWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = this.getMeasuredWidth();
        // The height from super.onMeasure is dropped, so the view can end up taller or shorter
        // than its parent allows.
        this.setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
