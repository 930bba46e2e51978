/*
 * Supplies one shared image-loading progress listener whose onProgressUpdate ignores every update;
 * the static block creates the single instance once at class initialisation, and callers pass
 * instance rather than making their own.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class NoOpProgressListener implements ImageLoadingProgressListener {

    public static final NoOpProgressListener instance;

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
    }

    static {
        NoOpProgressListener listener = new NoOpProgressListener();
        instance = listener;
    }
}
