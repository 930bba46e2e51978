/*
 * Checks the photo editor's sticker tool on EditorDriver's grey photo. The first test waits for
 * the tabs and grid built from the data, then picks a sticker with the image caches emptied and
 * drags it. It reads the saved JPEG back at points mapped into photo pixels by inverting the photo
 * view's image matrix. The second test recreates the editor as the system does and checks that the
 * panel still places a sticker. With DataUpdateManager cleared, the recreated panel shows no tabs.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static com.draronor.hd.vehiclehdphotoframes.vq2.activity.EditorDriver.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.sticker.StickerView;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;


import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditorStickerToolTest {
    /**
     * The colour of the first Cars sticker's picture, looked for in the saved JPEG.
     */
    private static final int CAR = Color.rgb(211, 47, 47);
    @ClassRule
    public static final AppRun.Backend backend = new AppRun.Backend();

    @Test
    public void tabsAndGridFromTheDataThenATapPlacesTheStickerADragMovesItAndTheSaveHoldsIt() throws Exception {
        PhotoMakingActivity activity = EditorDriver.open();
        activity.findViewById(R.id.btnStickers).performClick();
        // The sticker panel is built after the tap, so the pager is looked up only once it exists.
        AppRun.waitUntil(() -> activity.findViewById(R.id.viewpager) != null);
        SmartTabLayout tabs = activity.findViewById(R.id.viewpager_tab);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Two tabs exist, and the first tab's icon has finished loading.
        AppRun.waitUntil(() -> pager.getChildCount() > 0 && tabs.getTabAt(1) != null
                && tabs.getTabAt(0).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Cars", ((TextView) tabs.getTabAt(0).findViewById(R.id.textView)).getText().toString());
        assertEquals("Signs", ((TextView) tabs.getTabAt(1).findViewById(R.id.textView)).getText().toString());
        Bitmap tabIcon = ((BitmapDrawable) ((ImageView) tabs.getTabAt(0).findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals(64, tabIcon.getWidth());

        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.sticker_recyclerview);
        AppRun.waitUntil(() -> grid.getChildCount() == 3 && grid.getChildAt(0).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // picked before the image loader has the picture: it comes in the background, then goes on the photo
        EditorDriver.forgetImages();
        grid.getChildAt(0).performClick();
        StickerView stickers = activity.findViewById(R.id.stickerView);
        AppRun.waitUntil(() -> stickers.getHandlingSticker() != null);

        // drag the sticker from the middle of the photo a third of the view to the left
        float x = stickers.getWidth() / 2f, y = stickers.getHeight() / 2f, dx = -stickers.getWidth() / 3f;
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, x + dx, y, 0));

        Bitmap saved = EditorDriver.save(activity);
        int[] moved = EditorDriver.toPicture(activity, x + dx, y);
        int[] left = EditorDriver.toPicture(activity, x, y);
        // Where the sticker went shows its colour; the centre it left shows the photo's grey
        // again.
        assertTrue(near(CAR, saved.getPixel(moved[0], moved[1])));
        assertTrue(near(EditorDriver.PHOTO, saved.getPixel(left[0], left[1])));
    }

    @Test
    public void theStickerPanelComesBackWorkingWhenTheSystemRecreatesTheEditor() throws Exception {
        // A second editor is built from an EditorDriver editor's intent, under a controller so
        // that it can be recreated.
        ActivityController<PhotoMakingActivity> editor = Robolectric.buildActivity(PhotoMakingActivity.class, EditorDriver.open().getIntent()).setup();
        editor.get().findViewById(R.id.btnStickers).performClick();
        AppRun.waitUntil(() -> editor.get().findViewById(R.id.sticker_recyclerview) != null);
        // recreate() destroys the activity and builds a new one from its saved state, so the
        // lookups after it use the new instance.
        editor.recreate();
        PhotoMakingActivity activity = editor.get();
        activity.findViewById(R.id.btnStickers).performClick();
        AppRun.waitUntil(() -> activity.findViewById(R.id.sticker_recyclerview) != null);
        RecyclerView grid = activity.findViewById(R.id.sticker_recyclerview);
        // The grid fills again with three stickers, and a tap still places one.
        AppRun.waitUntil(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        assertTrue(((StickerView) activity.findViewById(R.id.stickerView)).getHandlingSticker() != null);

        // after the process was ended, the app's data is not loaded yet: the panel comes back without tabs
        DataUpdateManager.INSTANCE.setData(null);
        editor.recreate();
        assertEquals(0, ((ViewPager) editor.get().findViewById(R.id.viewpager)).getAdapter().getCount());
        // DataUpdateManager is a shared singleton, so the data is restored for code that runs
        // after this test.
        DataUpdateManager.INSTANCE.setData(AppRun.data());
    }
}
