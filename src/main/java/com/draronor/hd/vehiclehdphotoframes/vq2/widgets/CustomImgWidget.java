package com.draronor.hd.vehiclehdphotoframes.vq2.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

// The full-screen house ad's picture (full_screen_ad); the ad image is set as its background
public final class CustomImgWidget extends AppCompatImageView {
    public CustomImgWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
