/*
 * Toggles a grid cell's progress bar while its image loads: visible at start, gone on completion
 * or failure. It holds the cell's holder rather than the bar and reads the bar through
 * getProgressBar on each callback. A cancelled load reaches the empty handler inherited from
 * SimpleImageLoadingListener and leaves the bar unchanged.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import kotlin.jvm.internal.Intrinsics;

public final class StickerViewHolderImageListener extends SimpleImageLoadingListener {
    /**
     * The holder given at bind time; if it is rebound before this load ends, these callbacks still
     * act on that same holder's bar.
     */
    final StickerGridFragment.StickerGridAdapter.StickerViewHolder holder;


    @Override
    public void onLoadingStarted(String imageUri, View view) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The null checks throw before the bar changes if the loader passes a null URI or view.
        holder.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(loadedImage, "loadedImage");
        holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(failReason, "failReason");
        // Failure hides the bar as completion does; the cell then shows the fail image from the
        // adapter's display options.
        holder.getProgressBar().setVisibility(View.GONE);
    }

    StickerViewHolderImageListener(StickerGridFragment.StickerGridAdapter.StickerViewHolder holder) {
        this.holder = holder;
    }
}
