/*
 * Ties one image load to a progress bar: the image loader calls onLoadingStarted, which shows the
 * bar, and then onLoadingComplete or onLoadingFailed, which hide it. A cancelled load reaches the
 * empty handler inherited from SimpleImageLoadingListener and leaves the bar as it was. The bar is
 * given once to the package-private constructor and never replaced.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressImageListener extends SimpleImageLoadingListener {
    /**
     * In the shown code this is the spinner of a tab view built in the sticker panel's
     * createTabView.
     */
    final ProgressBar progressBar;

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        // The null checks throw before the bar is touched if the loader passes a null URI or view.
        Intrinsics.checkParameterIsNotNull(view, "view");
        ProgressBar bar = this.progressBar;
        Intrinsics.checkExpressionValueIsNotNull(bar, "progressBar");
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(loadedImage, "loadedImage");
        ProgressBar bar = this.progressBar;
        Intrinsics.checkExpressionValueIsNotNull(bar, "progressBar");
        // GONE rather than INVISIBLE also frees the bar's space in the tab layout.
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(failReason, "failReason");
        ProgressBar bar = this.progressBar;
        Intrinsics.checkExpressionValueIsNotNull(bar, "progressBar");
        // A failed load hides the bar as well; the image view then shows the fail image set in the
        // display options.
        bar.setVisibility(View.GONE);
    }

    ProgressImageListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
