/*
 * Ties image-loader callbacks to one GuardianAdapter row: the row's progress bar shows when a load
 * starts and hides when the load completes or fails. Cancelled loads fall through to the base
 * class's empty handler, so the bar keeps whatever state it had.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.graphics.Bitmap;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    /**
     * Row whose progress bar is toggled; set once at creation, and each bind makes a new listener.
     */
    final GuardianAdapter.OverlayViewHolder holder;

    OverlayImageListener(GuardianAdapter.OverlayViewHolder overlayViewHolder) {
        this.holder = overlayViewHolder;
    }

    @Override
    public void onLoadingStarted(String str, View view) {
        Intrinsics.checkParameterIsNotNull(str, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.holder.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(str, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(bitmap, "loadedImage");
        this.holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String str, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        Intrinsics.checkParameterIsNotNull(str, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(failReason, "failReason");
        // Also hidden on failure, when the adapter's display options show the no_image placeholder
        // instead.
        this.holder.getProgressBar().setVisibility(View.GONE);
    }
}
