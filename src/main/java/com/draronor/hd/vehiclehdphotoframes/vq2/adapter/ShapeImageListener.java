/*
 * Drives one shape item's progress bar from Universal Image Loader callbacks, making it visible
 * when the icon load starts and hiding it when the load completes or fails. ShapeAdapter creates
 * one per bind, and each callback throws if the loader passes a null argument.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import kotlin.jvm.internal.Intrinsics;

public final class ShapeImageListener extends SimpleImageLoadingListener {
    /**
     * Holder whose progress bar all three callbacks toggle.
     */
    final ShapeAdapter.ShapeViewHolder holder;

    ShapeImageListener(ShapeAdapter.ShapeViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.holder.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(loadedImage, "loadedImage");
        this.holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(failReason, "failReason");
        this.holder.getProgressBar().setVisibility(View.GONE);
    }
}
