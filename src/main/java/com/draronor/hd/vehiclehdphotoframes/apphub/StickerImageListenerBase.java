package com.draronor.hd.vehiclehdphotoframes.apphub;

import com.c.a.b.f.c_2;

public final class StickerImageListenerBase extends c_2 {

    StickerImageListenerBase() {
    }
}
