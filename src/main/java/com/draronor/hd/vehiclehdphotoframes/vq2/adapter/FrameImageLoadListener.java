/*
 * Shows the holder's progress bar when Universal Image Loader starts a frame image and hides it
 * when the load completes or fails. Cancellation is not overridden, so a cancelled load leaves the
 * bar as it was.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class FrameImageLoadListener extends SimpleImageLoadingListener {
    final FrameAdapter.FrameViewHolder holder;

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.getProgressBar().setVisibility(View.GONE);
    }

    FrameImageLoadListener(FrameAdapter.FrameViewHolder frameViewHolder) {
        this.holder = frameViewHolder;
    }
}
