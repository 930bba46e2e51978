/*
 * A shared progress listener: AppsAdapter passes the single INSTANCE to every icon load, and
 * progress updates are ignored.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.view.View;

final class AppsProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
    public static final AppsProgressListener INSTANCE = new AppsProgressListener();

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}
