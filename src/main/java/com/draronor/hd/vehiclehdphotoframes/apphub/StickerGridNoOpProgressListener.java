package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.view.View;

import com.c.a.b.f.b_2;

final class StickerGridNoOpProgressListener implements b_2 {
    public static final StickerGridNoOpProgressListener instance;

    @Override
    public final void a(String imageUri, View view, int current, int total) {
    }

    static {
        StickerGridNoOpProgressListener listener = new StickerGridNoOpProgressListener();
        instance = listener;
    }
}
