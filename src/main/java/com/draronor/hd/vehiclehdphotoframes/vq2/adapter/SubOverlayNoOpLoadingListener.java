package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.view.View;

final class SubOverlayNoOpLoadingListener implements com.c.a.b.f.b_2 {
    public static final SubOverlayNoOpLoadingListener INSTANCE = new SubOverlayNoOpLoadingListener();

    @Override
    public final void a(String str, View view, int i, int i2) {
    }
}
