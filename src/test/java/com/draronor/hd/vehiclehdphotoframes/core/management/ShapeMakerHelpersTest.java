/*
 * Checks two shape helpers: BitmapMasker scales a bitmap to fit a width or a height, and
 * MaskedBitmapView accepts a mask whose size differs from that of its layers.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.draronor.hd.vehiclehdphotoframes.vq2.widgets.MaskedBitmapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapeMakerHelpersTest {

    @Test
    public void maskResizesToTheScreenWidthOrTheGivenHeightKeepingProportions() {
        // the screen is 320 px wide
        Bitmap wide = BitmapMasker.INSTANCE.mask(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), 398);
        // 640x480 is bound by the 320 px screen width, giving 320x240 at the same 4:3; the 398
        // height is not reached.
        assertEquals(320, wide.getWidth());
        assertEquals(240, wide.getHeight());
        // 100x400 is bound by the given 200 height, giving 50x200.
        Bitmap tall = BitmapMasker.INSTANCE.mask(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 200);
        assertEquals(50, tall.getWidth());
        assertEquals(200, tall.getHeight());
    }

    @Test
    public void aMaskOfOtherDimensionsTakesThePlaceOfTheLastOne() {
        MaskedBitmapView view = new MaskedBitmapView(RuntimeEnvironment.getApplication());
        // Four 100 px layers and a null fifth; the view is laid out at 100x100 before the mask is
        // set.
        view.setLayers(filled(100, Color.RED), filled(100, Color.WHITE), filled(100, Color.TRANSPARENT), filled(100, Color.BLUE), null);
        view.layout(0, 0, 100, 100);
        view.setMask(filled(50, Color.WHITE), filled(50, Color.TRANSPARENT));
        // The 50 px mask takes the place of the last one, and the red first layer shows at
        // (75,75).
        assertEquals(Color.RED, view.captureBitmap().getPixel(75, 75));
    }

    /**
     * A square ARGB_8888 bitmap of the given size, filled with one color.
     */
    private static Bitmap filled(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
