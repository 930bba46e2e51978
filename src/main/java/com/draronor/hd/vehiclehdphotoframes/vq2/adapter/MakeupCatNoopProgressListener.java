/*
 * Provides the one stateless progress listener handed to every MakeupCatAdapter image request, so
 * a single INSTANCE serves all rows.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.view.View;

final class MakeupCatNoopProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
   public static final MakeupCatNoopProgressListener INSTANCE = new MakeupCatNoopProgressListener();

   // Progress updates are ignored.
   @Override
   public final void onProgressUpdate(String imageUri, View view, int current, int total) {
   }
}
