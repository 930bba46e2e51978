package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.graphics.Bitmap;
import android.view.View;

public final class ShapeImageListener extends com.c.a.b.f.c_2 {
    final ShapeAdapter.ShapeViewHolder holder;

    ShapeImageListener(ShapeAdapter.ShapeViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void a(String imageUri, View view) {
        a.c.a.b_2.b(imageUri, "imageUri");
        a.c.a.b_2.b(view, "view");
        this.holder.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        a.c.a.b_2.b(imageUri, "imageUri");
        a.c.a.b_2.b(view, "view");
        a.c.a.b_2.b(loadedImage, "loadedImage");
        this.holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void a(String imageUri, View view, com.c.a.b.a.b_2 failReason) {
        a.c.a.b_2.b(imageUri, "imageUri");
        a.c.a.b_2.b(view, "view");
        a.c.a.b_2.b(failReason, "failReason");
        this.holder.getProgressBar().setVisibility(View.GONE);
    }
}
