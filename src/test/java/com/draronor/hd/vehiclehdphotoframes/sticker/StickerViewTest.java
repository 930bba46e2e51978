/*
 * Checks touch handling and drawing in StickerView. A 200x200 view holds a 20x10 sticker with a
 * red left half and a blue right half. Touches are sent through dispatchTouchEvent. The stickers
 * are then drawn onto a 400x400 white picture under a half-scale matrix, so view point (x,y) is
 * read at pixel (2x,2y). Colors are compared as the ARGB ints -16776961 for blue, -65536 for red
 * and -1 for white.
 */
package com.draronor.hd.vehiclehdphotoframes.sticker;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private StickerView view;

    // a 200x200 view with a 20x10 sticker, red left half and blue right half: placed 100x50 at (50,75)-(150,125)
    @Before
    public void placeSticker() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 200);
        Bitmap sticker = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.RED);
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 10; y++) {
                sticker.setPixel(x, y, Color.BLUE);
            }
        }
        view.addSticker(sticker);
    }

    /**
     * Sends down at the first point, a move at each later point and up at the last point. One
     * point gives a down and an up at the same spot, and event times count up from 0.
     */
    private void touch(float[]... points) {
        for (int i = 0; i <= points.length; i++) {
            float[] at = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, at[0], at[1], 0));
        }
    }

    /**
     * Takes view x,y pairs and samples the drawn result at twice each coordinate, returning one
     * color per pair.
     */
    private int[] render(int... xy) {
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Matrix half = new Matrix();
        half.setScale(0.5f, 0.5f);
        Bitmap result = view.drawStickers(picture, half);
        int[] colors = new int[xy.length / 2];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = result.getPixel(xy[2 * i] * 2, xy[2 * i + 1] * 2);
        }
        return colors;
    }

    @Test
    public void cornerIconsFlipAndZoomAboutTheCentre() {
        // A tap on the top-left corner (50,75) flips the sticker, so blue shows on the left at
        // (60,100) and red on the right at (140,100).
        touch(new float[]{50, 75});
        assertEquals("[-16776961, -65536]", java.util.Arrays.toString(render(60, 100, 140, 100)));
        // the bottom-right icon dragged twice as far from the centre doubles the sticker: (0,50)-(200,150)
        touch(new float[]{150, 125}, new float[]{180, 140}, new float[]{200, 150});
        // After the zoom, blue reaches (5,60) and red reaches (195,145), while (100,160) below the
        // sticker stays white.
        assertEquals("[-16776961, -65536, -1]", java.util.Arrays.toString(render(5, 60, 195, 145, 100, 160)));
    }
}
