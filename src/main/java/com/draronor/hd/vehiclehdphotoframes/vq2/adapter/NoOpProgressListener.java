package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.view.View;

final class NoOpProgressListener implements com.c.a.b.f.b_2 {

    public static final NoOpProgressListener instance = new NoOpProgressListener();

    @Override
    public final void a(String imageUri, View view, int current, int total) {
    }
}
