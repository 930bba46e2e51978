/*
 * An image-loading listener that adds nothing to the inherited empty callbacks; only this package
 * can construct it.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class StickerGridImageListenerStub extends SimpleImageLoadingListener {
    StickerGridImageListenerStub() {
    }
}
