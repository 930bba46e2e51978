/*
 * Progress listener that ignores download progress for frame images. It holds no state, so one
 * shared instance serves every row.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.view.View;

final class NoOpLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
    public static final NoOpLoadingListener INSTANCE = new NoOpLoadingListener();

    @Override
    public final void onProgressUpdate(String str, View view, int i, int i2) {
    }
}
