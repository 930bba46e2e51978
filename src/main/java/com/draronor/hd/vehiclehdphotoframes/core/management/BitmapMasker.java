package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.draronor.hd.vehiclehdphotoframes.adsmanager.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the shape makers: sizing the photo to the screen, loading shape images ahead,
 * and saving the finished picture.
 */
public final class BitmapMasker {
    public static final BitmapMasker INSTANCE = new BitmapMasker();

    private BitmapMasker() {
    }

    /** The bitmap scaled, keeping its proportions, to the largest size that fits the screen's width and the given height. */
    public final Bitmap mask(Bitmap source, int maxHeight) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float scale = Math.min((float) metrics.widthPixels / source.getWidth(), (float) maxHeight / source.getHeight());
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /** Starts loading the image at url into the image loader's caches, or loads it at once when sync is set. */
    public final void maskImage(String url, boolean sync) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        if (sync) {
            ImageLoader.getInstance().loadImageSync(url, options);
        } else {
            ImageLoader.getInstance().loadImage(url, options, null);
        }
    }

    /**
     * Writes the bitmap into the file as a JPEG and has the media scanner index it; the scanner then
     * tells the activity (a MediaScanner.ScanListener) with the flag and the request code.
     */
    public final void shareImage(Activity activity, File file, Bitmap bitmap, boolean flag, int requestCode) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Sorry! The picture could not be saved.", Toast.LENGTH_LONG).show();
            return;
        }
        new MediaScanner(activity, file, "image/jpeg", flag, requestCode);
    }

    /** Hands the files in the folder to the media scanner. */
    public final void scanFile(File folder) {
        File[] files = folder.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        MediaScannerConnection.scanFile(MyApplication.getInstance(), paths, null, null);
    }
}
