/*
 * Progress listener that ignores every update, shared through a single static instance by the
 * loads of the first pattern list.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.view.View;

final class PatternNoOpProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
    public static final PatternNoOpProgressListener instance = new PatternNoOpProgressListener();

    @Override
    public final void onProgressUpdate(String str, View view, int i, int i2) {
    }

    private PatternNoOpProgressListener() {
    }
}
