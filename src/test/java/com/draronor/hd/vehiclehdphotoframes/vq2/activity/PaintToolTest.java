package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.android.internal.os.BackgroundThread;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.PaintAdapter;
import com.google.gson.Gson;

import backend.BackendServer;
import host.MediaStoreProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaintToolTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    // Opens the editor on a grey photo of the given size, with the data of the backend stand-in loaded
    static PhotoMakingActivity openEditor(int width, int height) throws Exception {
        MediaStoreProvider.register();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File json = new File(BackendServer.dataDir(), "appManagement/appServices/data.json");
        DataUpdateManager.INSTANCE.setData(new Gson().fromJson(new String(Files.readAllBytes(json.toPath()), "UTF-8"), ResourceConfig.class));
        Context context = RuntimeEnvironment.getApplication();
        File cropped = new File(context.getCacheDir(), "cropped.png");
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, PhotoMakingActivity.class).putExtra("resultURI", Uri.fromFile(cropped).toString());
        return Robolectric.buildActivity(PhotoMakingActivity.class, intent).setup().get();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    // Saves the picture and reads back the file the viewer is opened with
    static Bitmap save(PhotoMakingActivity activity) throws Exception {
        activity.findViewById(R.id.imgSave).performClick();
        shadowOf(BackgroundThread.get().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        return BitmapFactory.decodeStream(new FileInputStream(viewer.getStringExtra("imgFilePath")));
    }

    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 24;
    }

    // A brush's icon view: the adapter gives it the item's position as its id
    static ImageView brush(RecyclerView brushes, int position) {
        return ((PaintAdapter.PaintViewHolder) brushes.findViewHolderForAdapterPosition(position)).getImageView();
    }

    @Test
    public void aPickedBrushStampsItsEffectsAlongTheFingerAndTheSaveKeepsThem() throws Exception {
        PhotoMakingActivity activity = openEditor(200, 150);
        activity.findViewById(R.id.btnPaint).performClick();
        final RecyclerView brushes = activity.findViewById(R.id.recyclerPaint);
        waitFor(() -> brushes.getChildCount() == 2 && brush(brushes, 0).getDrawable() instanceof BitmapDrawable
                && brush(brushes, 1).getDrawable() instanceof BitmapDrawable);
        Bitmap icon = ((BitmapDrawable) brush(brushes, 1).getDrawable()).getBitmap();
        Bitmap served = BitmapFactory.decodeStream(new FileInputStream(new File(BackendServer.dataDir(), "appManagement/brushes/sparks/icon.png")));
        assertEquals(served.getPixel(32, 32), icon.getPixel(32, 32));

        brush(brushes, 0).performClick();
        ImageView photo = activity.findViewById(R.id.imgPhoto);
        float[] path = {20, 75, 100, 75, 180, 75};
        photo.getImageMatrix().mapPoints(path);
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, path[0], path[1], 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, path[2], path[3], 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, path[4], path[5], 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, path[4], path[5], 0));

        Bitmap saved = save(activity);
        for (int x = 20; x <= 180; x += 16) {
            boolean stamped = false;
            for (int y = 65; y <= 85; y++)
                stamped |= !near(Color.GRAY, saved.getPixel(x, y));
            assertTrue("no stamp at x=" + x, stamped);
        }
        for (int x = 0; x < 200; x += 5)
            for (int y : new int[]{0, 20, 40, 110, 130, 149})
                assertTrue(near(Color.GRAY, saved.getPixel(x, y)));
    }
}
