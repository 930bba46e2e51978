/*
 * Shows a frame row's progress bar while Universal Image Loader fetches its image, and hides it
 * again when the load completes or fails, so the spinner follows the request for the holder it was
 * built with.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class FrameLoadListener extends SimpleImageLoadingListener {
    /**
     * Holder captured at construction; every callback toggles this holder's progress bar.
     */
    final FramesAdapter.FrameViewHolder holder;

    FrameLoadListener(FramesAdapter.FrameViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.holder.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.holder.getProgressBar().setVisibility(View.GONE);
    }
}
