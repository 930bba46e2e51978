/*
 * Lays out its children in a frame held to a fixed width:height ratio. The ratio is 40:30 when
 * built from code, or comes from the ProportionMakerView attributes when inflated, defaulting
 * there to 80:60.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;

public final class ProportionMakerView extends FrameLayout {
    private int widthRatio;
    private int heightRatio;

    public ProportionMakerView(Context context) {
        super(context);
        this.widthRatio = 40;
        this.heightRatio = 30;
    }

    public ProportionMakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.widthRatio = 40;
        this.heightRatio = 30;
        this.applyAttributes(context, attrs);
    }

    public ProportionMakerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.widthRatio = 40;
        this.heightRatio = 30;
        this.applyAttributes(context, attrs);
    }

    private final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProportionMakerView);
        // Index 1 of the styleable holds the width part and index 0 the height part.
        this.widthRatio = array.getInt(1, 80);
        this.heightRatio = array.getInt(0, 60);
        array.recycle();
    }

    // Sizes the view to widthRatio:heightRatio, shrinking the width when the height would not fit.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(this.heightRatio == this.widthRatio) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

        // Example: width 1080 at 80:60 gives height 810; with only 600 available, height becomes
        // 600 and width 80*600/60 = 800.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int height = (int)((float)(this.heightRatio * width) / this.widthRatio);
        if(height > maxHeight) {
            height = maxHeight;
            width = (int)((float)(this.widthRatio * maxHeight) / this.heightRatio);
        }

        // 1073741824 is MeasureSpec.EXACTLY, so the frame and its children are measured at exactly
        // the computed size.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, 1073741824);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, 1073741824);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
