package com.draronor.hd.vehiclehdphotoframes.core.management;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapeMakerHelpersTest {

    @Test
    public void maskResizesToTheScreenWidthOrTheGivenHeightKeepingProportions() {
        // the screen is 320 px wide
        Bitmap wide = BitmapMasker.INSTANCE.mask(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), 398);
        assertEquals(320, wide.getWidth());
        assertEquals(240, wide.getHeight());
        Bitmap tall = BitmapMasker.INSTANCE.mask(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 200);
        assertEquals(50, tall.getWidth());
        assertEquals(200, tall.getHeight());
    }
}
