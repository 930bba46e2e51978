package com.google.android.gms.common.a;

import android.support.v4.f.m;

public class d_2 {
    private final m<String, Long> c;
    private final int b;
    private final long a;

    public d_2() {
        this.a = 60000L;
        this.b = 10;
        this.c = new m<>(this.b);
    }

    public d_2(int b, long a) {
        this.a = a;
        this.b = b;
        this.c = new m<>();
    }
}
