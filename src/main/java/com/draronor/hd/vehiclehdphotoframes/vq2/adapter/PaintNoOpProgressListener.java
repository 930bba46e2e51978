/*
 * Progress listener for brush icon loads that ignores every update; its single instance is built
 * once in the static initializer and passed to each displayImage call in PaintAdapter.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class PaintNoOpProgressListener implements ImageLoadingProgressListener {
    public static final PaintNoOpProgressListener INSTANCE;

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
    }

    static {
        PaintNoOpProgressListener listener = new PaintNoOpProgressListener();
        INSTANCE = listener;
    }
}
