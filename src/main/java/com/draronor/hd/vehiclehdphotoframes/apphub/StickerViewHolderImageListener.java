package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b_2;
import com.c.a.b.f.c_2;

import kotlin.jvm.internal.Intrinsics;

public final class StickerViewHolderImageListener extends c_2 {
    final StickerGridFragment.StickerGridAdapter.StickerViewHolder holder;


    @Override
    public void a(String imageUri, View view) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        holder.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(loadedImage, "loadedImage");
        holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(failReason, "failReason");
        holder.getProgressBar().setVisibility(View.GONE);
    }

    StickerViewHolderImageListener(StickerGridFragment.StickerGridAdapter.StickerViewHolder holder) {
        this.holder = holder;
    }
}
