package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Loads images ahead of use into the image loader's caches, so that a later load of the same URL
 * (PaintAdapter's click-time load of a brush's effect images) finds them there; and reads
 * images on the main thread from the disk cache only, downloading them in the background first.
 */
public final class ImageUrlManager {
    public static final ImageUrlManager instance = new ImageUrlManager();
    /**
     * URLs with a background download under way. One request per URL at a time, so repeated reads
     * of a missing image start no further loads.
     */
    private final Set<String> loading = new HashSet<String>();
    /**
     * Images handed over by a finished load that the disk cache lacks. Each is removed on its
     * first read, so it is returned once; later reads go to the caches.
     */
    private final Map<String, Bitmap> arrived = new HashMap<String, Bitmap>();
    // what was picked last from each picker (a list, or the listener of its picks)
    private final Map<Object, Object> latestPicks = new WeakHashMap<Object, Object>();

    private ImageUrlManager() {
    }

    /** Starts loading the image at url in the background onto the disk cache, and into the memory cache when inMemory. */
    public final void process(String url, boolean inMemory) {
        // Preloads always go to disk, so a later loadCached finds the file there and reads it
        // synchronously.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(inMemory).cacheOnDisk(true).build();
        ImageLoader.getInstance().loadImage(url, options, null);
    }

    /**
     * The image at url, read from the disk cache on the calling (main) thread; null while it is not there,
     * as the network is not for the main thread: it is then downloaded in the background, and then runs on
     * the main thread once it has come, to use it.
     */
    public final Bitmap loadCached(final String url, final Runnable then) {
        // Taken out, not just read. The bitmap is given out once, and the map holds no reference
        // after that.
        Bitmap image = arrived.remove(url);
        if (image != null) {
            return image;
        }
        if (DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null) {
            return ImageLoader.getInstance().loadImageSync(url);
        }
        // False while a load for url is running. Then no second request is made, and this call's
        // then is not kept: only the first caller's then runs.
        if (loading.add(url)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
            ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Removed before then runs, so a rerun that still finds nothing can start a
                    // new request.
                    loading.remove(url);
                    // an image the memory cache had but the disk cache no longer has is handed over as it came
                    if (DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) == null) {
                        arrived.put(url, loadedImage);
                    }
                    then.run();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On failure, then never runs. The next loadCached for url starts a fresh
                    // load.
                    loading.remove(url);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    loading.remove(url);
                    // the image loader keys every request for the url by it, and cancels this one when another (a read,
                    // a preload) ends first: that one has brought the image
                    then.run();
                }
            });
        }
        return null;
    }

    /**
     * As loadCached(url, then), for a pick from picker that replaces the picker's earlier ones: then runs only if
     * nothing else has been picked from it since, so that a picture coming late for a replaced pick is not applied.
     */
    public final Bitmap loadCached(String url, final Object picker, final Object pick, final Runnable then) {
        // Recorded before the read, so this pick is the latest even when the image is already
        // cached. Keys are weak, so a picker that is no longer referenced drops out.
        latestPicks.put(picker, pick);
        return loadCached(url, () -> {
            // Compared with equals, so a boxed position or an equal URL string from a rerun
            // matches its own pick.
            if (pick.equals(latestPicks.get(picker))) {
                then.run();
            }
        });
    }
}
