/*
 * Progress callback handed to displayImage that ignores byte progress. One shared instance serves
 * every row.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

 final class FrameNoOpImageListener implements ImageLoadingProgressListener {
    public static final FrameNoOpImageListener instance = new FrameNoOpImageListener();

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}
