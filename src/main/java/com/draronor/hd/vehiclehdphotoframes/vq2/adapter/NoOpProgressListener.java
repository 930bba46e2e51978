/*
 * Supplies one shared progress listener whose onProgressUpdate ignores every update, for
 * image-loader calls that take a progress listener.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class NoOpProgressListener implements ImageLoadingProgressListener {
    public static final NoOpProgressListener INSTANCE;

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
    }

    static {
        NoOpProgressListener listener = new NoOpProgressListener();
        INSTANCE = listener;
    }
}
