/*
 * Supplies one shared progress listener for the grid whose onProgressUpdate ignores every update;
 * the static block creates the single instance once at class initialisation, and callers pass
 * instance.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class StickerGridNoOpProgressListener implements ImageLoadingProgressListener {
    public static final StickerGridNoOpProgressListener instance;

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
    }

    static {
        StickerGridNoOpProgressListener listener = new StickerGridNoOpProgressListener();
        instance = listener;
    }
}
