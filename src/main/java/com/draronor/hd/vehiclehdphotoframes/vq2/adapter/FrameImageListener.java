package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.graphics.Bitmap;
import android.view.View;

public final class FrameImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final FramesAdapter2.FrameViewHolder holder;

    FrameImageListener(FramesAdapter2.FrameViewHolder frameViewHolder) {
        this.holder = frameViewHolder;
    }

    @Override
    public void onLoadingStarted(String str, View view) {
        a.c.a.b_2.b(str, "imageUri");
        a.c.a.b_2.b(view, "view");
        this.holder.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        a.c.a.b_2.b(str, "imageUri");
        a.c.a.b_2.b(view, "view");
        a.c.a.b_2.b(bitmap, "loadedImage");
        this.holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String str, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        a.c.a.b_2.b(str, "imageUri");
        a.c.a.b_2.b(view, "view");
        a.c.a.b_2.b(failReason, "failReason");
        this.holder.getProgressBar().setVisibility(View.GONE);
    }
}
