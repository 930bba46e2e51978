package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.view.View;

final class BorderNoopProgressListener implements com.c.a.b.f.b_2 {
   public static final BorderNoopProgressListener INSTANCE = new BorderNoopProgressListener();

   // Progress updates are ignored.
   @Override
   public final void a(String imageUri, View view, int current, int total) {
   }
}
