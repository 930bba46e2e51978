package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.android.internal.os.BackgroundThread;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import host.MediaStoreProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

// Opens the photo editor on a photo (by default 300x200 grey) with the backend stand-in's data loaded, as the home
// screen leaves it; waits for the image loader; saves and reads the saved picture back
public final class EditorDriver {
    /**
     * The photo is one uniform colour, so any pixel that nothing is drawn over compares exactly.
     */
    static final int PHOTO = Color.rgb(128, 128, 128);

    static PhotoMakingActivity open() throws Exception {
        Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(PHOTO);
        return open(image);
    }

    /**
     * Each call rewrites cropped.png in the cache directory, so opening again replaces the earlier
     * photo.
     */
    public static PhotoMakingActivity open(Bitmap image) throws Exception {
        MediaStoreProvider.register();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DataUpdateManager.INSTANCE.setData(AppRun.data());
        Context context = RuntimeEnvironment.getApplication();
        File cropped = new File(context.getCacheDir(), "cropped.png");
        // The stream is closed before the activity starts, so the PNG is complete when it is read.
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, PhotoMakingActivity.class).putExtra("resultURI", Uri.fromFile(cropped).toString());
        return Robolectric.buildActivity(PhotoMakingActivity.class, intent).setup().get();
    }


    // the picture's pixel under a point of the photo view
    static int[] toPicture(PhotoMakingActivity activity, float x, float y) {
        Matrix inverse = new Matrix();
        ((ImageView) activity.findViewById(R.id.imgPhoto)).getImageMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The casts truncate the mapped point toward zero to give a pixel index.
        return new int[]{(int) point[0], (int) point[1]};
    }

    static Bitmap save(PhotoMakingActivity activity) throws IOException {
        activity.findViewById(R.id.imgSave).performClick();
        // The save work runs on the background thread and then posts to the main thread, so the
        // two are idled in that order.
        shadowOf(BackgroundThread.get().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // If nothing was started this is null, and reading the extra fails.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        try (FileInputStream in = new FileInputStream(viewer.getStringExtra("imgFilePath"))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    // the image loader holds no picture yet, as before any list has loaded its thumbnails
    public static void forgetImages() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    // a list item's picture shows the selection frame
    public static boolean highlighted(ImageView item) {
        // Two drawables from the same resource share one constant state, so identity shows which
        // drawable the background is.
        return item.getBackground().getConstantState() == item.getContext().getDrawable(R.drawable.frame_stroke_visible).getConstantState();
    }

    // a JPEG keeps colours only roughly
    static boolean near(int expected, int actual) {
        // The sum of the three channel differences must stay under 40; for example, (245, 124, 0)
        // against (240, 130, 5) sums to 16 and passes.
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }
}
