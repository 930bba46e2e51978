/*
 * Exercises the frame, border, overlay, guardian and makeup tools of the editor that EditorDriver
 * opens on its 300x200 grey photo. All tools share one RecyclerView, listPanel. The helpers find
 * an item's picture, wait for a given number of loaded items and read their labels, and tap an
 * item. A pick is read from PhotoMakingActivity.Companion.getBitmap(): the corner pixel (2,2)
 * shows what is drawn over the whole photo, while the centre keeps the photo. Borders, overlays
 * and guardian list categories first, so one tap opens a category and the next applies an item;
 * makeup has one more level.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static com.draronor.hd.vehiclehdphotoframes.vq2.activity.EditorDriver.PHOTO;
import static com.draronor.hd.vehiclehdphotoframes.vq2.activity.EditorDriver.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.sticker.StickerView;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;


import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorFrameToolsTest {
    /**
     * A class rule serving, for all three tests, the list data and the pictures behind each item.
     */
    @ClassRule
    public static final AppRun.Backend backend = new AppRun.Backend();
    /**
     * Set at the start of each test, before any helper uses them.
     */
    private PhotoMakingActivity activity;
    private RecyclerView list;

    // the item's picture (FrameAdapter and FramesAdapter give it the item's position as its id)
    private ImageView image(int item) {
        // Follows first children only, down to the first ImageView.
        View view = list.getChildAt(item);
        while (!(view instanceof ImageView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (ImageView) view;
    }

    // waits for the list to show that many items with their pictures loaded; returns their labels
    private String shows(int count, boolean thumbnails) throws Exception {
        // An item with a visible progress bar, or without a bitmap when thumbnails are expected,
        // keeps the wait going. The count is checked last, so the wait also covers the list being
        // rebuilt for a new level.
        AppRun.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (thumbnails && !(image(i).getDrawable() instanceof BitmapDrawable)
                        || list.getChildAt(i).findViewById(R.id.progressBar).getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return list.getChildCount() == count;
        });
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < count; i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.textView);
            // Items without a label give an empty string, so three unlabelled frames give ",,".
            labels.append(label == null ? "" : label.getText()).append(i < count - 1 ? "," : "");
        }
        return labels.toString();
    }

    /**
     * Most lists load thumbnails; only the makeup categories are checked without them.
     */
    private String shows(int count) throws Exception {
        return shows(count, true);
    }

    private void pick(int item) {
        image(item).performClick();
    }

    private int corner() {
        // (2,2) sits at the photo's edge, where frames, borders and overlays are drawn.
        return PhotoMakingActivity.Companion.getBitmap().getPixel(2, 2);
    }

    @Test
    public void framesBordersAndOverlaysListTheDataAndEachPickIsDrawnOverTheWholePhoto() throws Exception {
        activity = EditorDriver.open();
        list = activity.findViewById(R.id.listPanel);

        activity.findViewById(R.id.btnFrames).performClick();
        shows(3);
        pick(1);
        assertEquals(Color.rgb(25, 118, 210), corner());
        // Each pick replaces the previous one, so the corner changes from the second frame's
        // colour to the first's.
        pick(0);
        assertEquals(Color.rgb(211, 47, 47), corner());
        // one panel of the tool bar at a time
        activity.findViewById(R.id.btnPaint).performClick();
        assertEquals(View.GONE, list.getVisibility());

        activity.findViewById(R.id.btnBorders).performClick();
        assertEquals("Classic,Modern", shows(2));
        pick(1);
        shows(2);
        pick(0);
        assertEquals(Color.rgb(0, 151, 167), corner());

        activity.findViewById(R.id.btnOverlays).performClick();
        assertEquals("Light,Smoke", shows(2));
        pick(0);
        shows(3);
        pick(1);
        assertEquals(Color.rgb(245, 124, 0), corner());
        // The centre (150,100) of the 300x200 photo keeps its grey under the overlay.
        assertEquals(PHOTO, PhotoMakingActivity.Companion.getBitmap().getPixel(150, 100));

        // a sticker that the save bakes in stays under the next pick
        Bitmap sticker = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.GREEN);
        ((StickerView) activity.findViewById(R.id.stickerView)).addSticker(sticker);
        // Saving bakes the sticker into the bitmap, so the next overlay pick draws over a centre
        // that stays green.
        Bitmap saved = EditorDriver.save(activity);
        assertTrue(near(Color.rgb(245, 124, 0), saved.getPixel(2, 2)));
        assertTrue(near(Color.GREEN, saved.getPixel(150, 100)));
        pick(0);
        assertEquals(Color.GREEN, PhotoMakingActivity.Companion.getBitmap().getPixel(150, 100));
    }

    // a pick before the image loader has its picture: the picture comes in the background, then the pick is
    // highlighted (frames, borders) and drawn
    @Test
    public void aFrameBorderOrOverlayPickedBeforeItsPictureIsLoadedIsDrawnOnceItHasCome() throws Exception {
        activity = EditorDriver.open();
        list = activity.findViewById(R.id.listPanel);

        activity.findViewById(R.id.btnFrames).performClick();
        shows(3);
        // Clearing both caches makes the next pick wait for its picture to load.
        EditorDriver.forgetImages();
        pick(1);
        // Both the drawing and the highlight come only after the load.
        AppRun.waitUntil(() -> corner() == Color.rgb(25, 118, 210) && EditorDriver.highlighted(image(1)));
        // the third, still not loaded, then the second again at once: the second stays when the third has come
        pick(2);
        pick(1);
        // Waits for the third frame's picture, then checks that it did not replace the second.
        AppRun.waitForImages("http://frames.example/appManagement/" + DataUpdateManager.INSTANCE.getData().getFrDetails().get(2));
        assertEquals(Color.rgb(25, 118, 210), corner());
        assertTrue(EditorDriver.highlighted(image(1)));

        activity.findViewById(R.id.btnBorders).performClick();
        shows(2);
        pick(1);
        shows(2);
        EditorDriver.forgetImages();
        pick(0);
        AppRun.waitUntil(() -> corner() == Color.rgb(0, 151, 167) && EditorDriver.highlighted(image(0)));

        activity.findViewById(R.id.btnOverlays).performClick();
        shows(2);
        pick(0);
        shows(3);
        EditorDriver.forgetImages();
        pick(1);
        AppRun.waitUntil(() -> corner() == Color.rgb(245, 124, 0));
    }

    @Test
    public void guardianPicturesAndMakeupListTheDataAndAPickGoesOnAsASticker() throws Exception {
        activity = EditorDriver.open();
        list = activity.findViewById(R.id.listPanel);
        StickerView stickers = activity.findViewById(R.id.stickerView);

        activity.findViewById(R.id.btnGuardian).performClick();
        assertEquals("Hats,Glasses", shows(2));
        pick(0);
        shows(3);
        pick(0);
        // The sticker view's centre, and a move of one third of its width to the left.
        float x = stickers.getWidth() / 2f, y = stickers.getHeight() / 2f, dx = -stickers.getWidth() / 3f;
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, x + dx, y, 0));

        activity.findViewById(R.id.btnMakeup).performClick();
        // The makeup categories have no thumbnails to wait for.
        assertEquals("Eyes,Lips", shows(2, false));
        pick(1);
        assertEquals("Gloss,Matte", shows(2));
        pick(0);
        shows(2);
        pick(0);

        Bitmap saved = EditorDriver.save(activity);
        // Screen points mapped back to photo pixels: the hat was dragged left, and the gloss was
        // then placed at the centre.
        int[] hat = EditorDriver.toPicture(activity, x + dx, y);
        int[] gloss = EditorDriver.toPicture(activity, x, y);
        assertTrue(near(Color.rgb(48, 63, 159), saved.getPixel(hat[0], hat[1])));
        assertTrue(near(Color.rgb(194, 24, 91), saved.getPixel(gloss[0], gloss[1])));
    }
}
