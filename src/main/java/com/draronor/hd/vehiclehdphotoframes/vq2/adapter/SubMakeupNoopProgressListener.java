/*
 * Provides the one stateless progress listener passed with every SubMakeupAdapter image request,
 * so a single INSTANCE serves all rows.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.view.View;

final class SubMakeupNoopProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
   public static final SubMakeupNoopProgressListener INSTANCE = new SubMakeupNoopProgressListener();

   // Progress updates are ignored.
   @Override
   public final void onProgressUpdate(String imageUri, View view, int current, int total) {
   }
}
