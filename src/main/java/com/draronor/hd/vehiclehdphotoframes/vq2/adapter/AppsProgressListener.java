package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.view.View;

final class AppsProgressListener implements com.c.a.b.f.b_2 {
    public static final AppsProgressListener INSTANCE = new AppsProgressListener();

    @Override
    public final void a(String imageUri, View view, int current, int total) {
    }
}
