package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.graphics.Bitmap;
import android.view.View;

public final class MakeupCatImageListener extends com.c.a.b.f.c_2 {
   final MakeupCatAdapter.MakeupCatViewHolder viewHolder;

   @Override
   public void a(String imageUri, View view) {
      viewHolder.getProgressBar().setVisibility(0);
   }

   @Override
   public void a(String imageUri, View view, Bitmap loadedImage) {
      viewHolder.getProgressBar().setVisibility(View.GONE);
   }

   @Override
   public void a(String imageUri, View view, com.c.a.b.a.b_2 failReason) {
      viewHolder.getProgressBar().setVisibility(View.GONE);
   }

   MakeupCatImageListener(MakeupCatAdapter.MakeupCatViewHolder holder) {
      viewHolder = holder;
   }
}
