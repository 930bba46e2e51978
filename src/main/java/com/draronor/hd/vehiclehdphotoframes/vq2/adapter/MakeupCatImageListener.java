/*
 * Drives the progress bar of one MakeupCatViewHolder during its image request. It calls
 * setVisibility(0), which is View.VISIBLE, when loading starts, and sets View.GONE once loading
 * completes or fails. The holder is the one bindItem passed in, and the callback's view argument
 * is not used.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.graphics.Bitmap;
import android.view.View;

public final class MakeupCatImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
   final MakeupCatAdapter.MakeupCatViewHolder viewHolder;

   @Override
   public void onLoadingStarted(String imageUri, View view) {
      viewHolder.getProgressBar().setVisibility(0);
   }

   @Override
   public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      viewHolder.getProgressBar().setVisibility(View.GONE);
   }

   @Override
   public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
      viewHolder.getProgressBar().setVisibility(View.GONE);
   }

   MakeupCatImageListener(MakeupCatAdapter.MakeupCatViewHolder holder) {
      viewHolder = holder;
   }
}
