/*
 * Holds a String-to-Long SimpleArrayMap plus an int and a long setting. The no-argument
 * constructor uses 10 and 60000 and presizes the map to 10.
 */
package com.google.android.gms.common.a;

import android.support.v4.util.SimpleArrayMap;

public class d_2 {
    private final SimpleArrayMap<String, Long> c;
    private final int b;
    private final long a;

    public d_2() {
        this.a = 60000L;
        this.b = 10;
        this.c = new SimpleArrayMap<>(this.b);
    }

    public d_2(int b, long a) {
        this.a = a;
        this.b = b;
        this.c = new SimpleArrayMap<>();
    }
}
