package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class ShapeImageListener extends SimpleImageLoadingListener {
    final ShapeAdapter.ShapeViewHolder holder;

    ShapeImageListener(ShapeAdapter.ShapeViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        a.c.a.b_2.b(imageUri, "imageUri");
        a.c.a.b_2.b(view, "view");
        this.holder.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a.c.a.b_2.b(imageUri, "imageUri");
        a.c.a.b_2.b(view, "view");
        a.c.a.b_2.b(loadedImage, "loadedImage");
        this.holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a.c.a.b_2.b(imageUri, "imageUri");
        a.c.a.b_2.b(view, "view");
        a.c.a.b_2.b(failReason, "failReason");
        this.holder.getProgressBar().setVisibility(View.GONE);
    }
}
