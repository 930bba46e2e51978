package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.c.a.b.a.b_2;
import com.c.a.b.f.c_2;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressImageListener extends c_2 {
    final ProgressBar progressBar;

    @Override
    public void a(String imageUri, View view) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        ProgressBar bar = this.progressBar;
        Intrinsics.checkExpressionValueIsNotNull(bar, "progressBar");
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(loadedImage, "loadedImage");
        ProgressBar bar = this.progressBar;
        Intrinsics.checkExpressionValueIsNotNull(bar, "progressBar");
        bar.setVisibility(View.GONE);
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(failReason, "failReason");
        ProgressBar bar = this.progressBar;
        Intrinsics.checkExpressionValueIsNotNull(bar, "progressBar");
        bar.setVisibility(View.GONE);
    }

    ProgressImageListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
