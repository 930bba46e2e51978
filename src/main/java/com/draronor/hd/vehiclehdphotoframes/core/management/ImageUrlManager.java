package com.draronor.hd.vehiclehdphotoframes.core.management;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads images ahead of use into the image loader's caches, so that a later load of the same URL
 * (PaintAdapter's click-time loadImageSync of a brush's effect images) finds them there.
 */
public final class ImageUrlManager {
    public static final ImageUrlManager instance = new ImageUrlManager();

    private ImageUrlManager() {
    }

    /** Starts loading the image at url in the background onto the disk cache, and into the memory cache when inMemory. */
    public final void process(String url, boolean inMemory) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(inMemory).cacheOnDisk(true).build();
        ImageLoader.getInstance().loadImage(url, options, null);
    }
}
