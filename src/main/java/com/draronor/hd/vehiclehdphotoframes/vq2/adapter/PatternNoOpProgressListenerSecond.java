package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.view.View;

final class PatternNoOpProgressListenerSecond implements com.c.a.b.f.b_2 {
    public static final PatternNoOpProgressListenerSecond instance = new PatternNoOpProgressListenerSecond();

    @Override
    public final void a(String str, View view, int i, int i2) {
    }

    private PatternNoOpProgressListenerSecond() {
    }
}
