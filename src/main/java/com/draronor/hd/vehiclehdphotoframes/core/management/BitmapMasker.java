package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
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
 * Bitmap helpers of the shape makers and the editor tools: sizing the photo to the screen, loading shape
 * images ahead, shaping and masking it, and saving the finished picture.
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

    /** Starts loading the image at url into the image loader's caches (both callers pass sync false). */
    public final void maskImage(String url, boolean sync) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().loadImage(url, options, null);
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

    /** A small copy of the bitmap, keeping its proportions, whose longer side is size pixels. */
    public final Bitmap scaleBitmap(Bitmap source, int size) {
        float scale = (float) size / Math.max(source.getWidth(), source.getHeight());
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * The photo for a shape: the middle square of the bitmap, of which level (1..170) keeps less and less
     * (all of it at 1, the middle half of its side at 170), enlarged back to the square's size.
     */
    public final Bitmap applyShape(Bitmap source, int level) {
        int side = Math.min(source.getWidth(), source.getHeight());
        int kept = Math.max(1, Math.round(side * (1f - (level - 1) / 340f)));
        Bitmap middle = Bitmap.createBitmap(source, (source.getWidth() - kept) / 2, (source.getHeight() - kept) / 2, kept, kept);
        return Bitmap.createScaledBitmap(middle, side, side, true);
    }

    /**
     * The bitmap seen through the mask stretched over it: gone where the mask is clear, kept where it is
     * white, tinted where it has colour (a shape's frame is white inside, with its coloured outline).
     */
    public final Bitmap applyMask(Bitmap source, Bitmap mask) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        new Canvas(result).drawBitmap(mask, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        return result;
    }
}
