/*
 * Drives one border row's progress bar during its image request: the bar becomes visible when
 * loading starts and is hidden again when loading completes or fails. The listener holds the
 * BorderViewHolder that bindItem passed in and ignores the callback's view argument.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.graphics.Bitmap;
import android.view.View;

public final class BorderImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
   final BorderAdapter.BorderViewHolder viewHolder;
   
   @Override
   public void onLoadingStarted(String imageUri, View view) {
      this.viewHolder.getProgressBar().setVisibility(View.VISIBLE);
   }

    @Override
   public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      this.viewHolder.getProgressBar().setVisibility(View.GONE);
   }

   @Override
   public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
      this.viewHolder.getProgressBar().setVisibility(View.GONE);
   }
   
   BorderImageListener(BorderAdapter.BorderViewHolder holder) {
      this.viewHolder = holder;
   }
}
