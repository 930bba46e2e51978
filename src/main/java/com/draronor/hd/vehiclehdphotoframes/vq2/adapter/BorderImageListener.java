package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.graphics.Bitmap;
import android.view.View;

public final class BorderImageListener extends com.c.a.b.f.c_2 {
   final BorderAdapter.BorderViewHolder viewHolder;
   
   @Override
   public void a(String imageUri, View view) {
      this.viewHolder.getProgressBar().setVisibility(View.VISIBLE);
   }

    @Override
   public void a(String imageUri, View view, Bitmap loadedImage) {
      this.viewHolder.getProgressBar().setVisibility(View.GONE);
   }

   @Override
   public void a(String imageUri, View view, com.c.a.b.a.b_2 failReason) {
      this.viewHolder.getProgressBar().setVisibility(View.GONE);
   }
   
   BorderImageListener(BorderAdapter.BorderViewHolder holder) {
      this.viewHolder = holder;
   }
}
