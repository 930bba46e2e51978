package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.view.View;

final class MakeupCatNoopProgressListener implements com.c.a.b.f.b_2 {
   public static final MakeupCatNoopProgressListener INSTANCE = new MakeupCatNoopProgressListener();

   // Progress updates are ignored.
   @Override
   public final void a(String imageUri, View view, int current, int total) {
   }
}
