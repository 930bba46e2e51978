/*
 * Drives the paint tool of PhotoMakingActivity through EditorDriver. The test opens the editor and
 * the paint panel, waits for two brush icons from the backend, and checks one icon pixel against
 * the served file. It then waits until every brush effect image is in the image loader's memory
 * cache, drops them with forgetImages(), and picks brush 0. A finger drag is dispatched across the
 * photo in window coordinates. The saved bitmap must differ from PHOTO near the drag line and
 * match it away from it.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static com.draronor.hd.vehiclehdphotoframes.vq2.activity.EditorDriver.PHOTO;
import static com.draronor.hd.vehiclehdphotoframes.vq2.activity.EditorDriver.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.network.model.BrushDetail;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.PaintAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import backend.BackendServer;

import java.io.File;
import java.io.FileInputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaintToolTest {
    /**
     * The static class rule serves the brush list and its images to every test in the class.
     */
    @ClassRule
    public static final AppRun.Backend backend = new AppRun.Backend();

    // A brush's icon view: the adapter gives it the item's position as its id
    static ImageView brush(RecyclerView brushes, int position) {
        // This returns null, and the cast then fails on call, if the position isn't laid out, so
        // callers wait for the child count first.
        return ((PaintAdapter.PaintViewHolder) brushes.findViewHolderForAdapterPosition(position)).getImageView();
    }

    @Test
    public void aPickedBrushStampsItsEffectsAlongTheFingerAndTheSaveKeepsThem() throws Exception {
        PhotoMakingActivity activity = EditorDriver.open();
        activity.findViewById(R.id.btnPaint).performClick();
        final RecyclerView brushes = activity.findViewById(R.id.recyclerPaint);
        AppRun.waitUntil(() -> brushes.getChildCount() == 2 && brush(brushes, 0).getDrawable() instanceof BitmapDrawable
                && brush(brushes, 1).getDrawable() instanceof BitmapDrawable);
        Bitmap icon = ((BitmapDrawable) brush(brushes, 1).getDrawable()).getBitmap();
        Bitmap served = BitmapFactory.decodeStream(new FileInputStream(new File(BackendServer.dataDir(), "appManagement/brushes/sparks/icon.png")));
        // A single pixel at (32, 32) is compared, which assumes both bitmaps are at least 33
        // pixels on each side; equality shows the icon came from the served sparks file.
        assertEquals(served.getPixel(32, 32), icon.getPixel(32, 32));

        // the list fetches the brushes' effect images ahead; the pick comes after the image loader has lost them: they
        // come again in the background, then the pick is highlighted
        AppRun.waitUntil(() -> {
            // The loop returns false at the first effect of any brush whose URL, host prefix plus
            // effect path, has no bitmap in the memory cache; it returns true only when all are
            // cached.
            for (BrushDetail brush : DataUpdateManager.INSTANCE.getData().getBrushesDetails())
                for (String effect : brush.getEffects())
                    if (MemoryCacheUtils.findCachedBitmapsForImageUri("http://frames-host.example/appManagement/" + effect, ImageLoader.getInstance().getMemoryCache()).isEmpty())
                        return false;
            return true;
        });
        EditorDriver.forgetImages();
        brush(brushes, 0).performClick();
        AppRun.waitUntil(() -> EditorDriver.highlighted(brush(brushes, 0)));
        // a finger across the middle of the photo, given to the window as the screen would
        ImageView photo = activity.findViewById(R.id.imgPhoto);
        // These are three points along y = 100 in photo pixels, at x = 30, 150 and 270. mapPoints
        // turns them into view coordinates through the photo's image matrix, and the view's window
        // offset is added below because the events go to the decor view.
        float[] path = {30, 100, 150, 100, 270, 100};
        photo.getImageMatrix().mapPoints(path);
        int[] offset = new int[2];
        photo.getLocationInWindow(offset);
        View window = activity.getWindow().getDecorView();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // p picks the point for each event: i = 0, 1, 2, 3 gives p = 0, 2, 4, 4. DOWN lands at
            // x 30, the MOVEs at 150 and 270, and UP repeats 270.
            int p = Math.min(i, 2) * 2;
            window.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], path[p] + offset[0], path[p + 1] + offset[1], 0));
        }

        Bitmap saved = EditorDriver.save(activity);
        // Every 20 pixels from x 30 to 270, at least one pixel in rows 85 to 115 must stray from
        // PHOTO, so the stamps run along the whole path, not just at its ends.
        for (int x = 30; x <= 270; x += 20) {
            boolean stamped = false;
            for (int y = 85; y <= 115; y++)
                stamped |= !near(PHOTO, saved.getPixel(x, y));
            assertTrue("no stamp at x=" + x, stamped);
        }
        // Rows 0, 30, 60, 140, 170 and 199 across x 0 to 295 must stay near PHOTO, so the stamps
        // stay in the band around y = 100.
        for (int x = 0; x < 300; x += 5)
            for (int y : new int[]{0, 30, 60, 140, 170, 199})
                assertTrue(near(PHOTO, saved.getPixel(x, y)));
    }
}
