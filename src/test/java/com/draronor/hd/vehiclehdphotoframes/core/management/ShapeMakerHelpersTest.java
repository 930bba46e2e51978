package com.draronor.hd.vehiclehdphotoframes.core.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void blurKeepsTheSizeAndSoftensOnlyNearEdges() {
        Bitmap halves = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                halves.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap blurred = BitmapEffectHelper.INSTANCE.blur(halves, 5);
        assertEquals(40, blurred.getWidth());
        assertEquals(30, blurred.getHeight());
        assertEquals(Color.BLACK, blurred.getPixel(5, 15));
        assertEquals(Color.WHITE, blurred.getPixel(34, 15));
        assertEquals(Color.rgb(139, 139, 139), blurred.getPixel(20, 15));
    }

    @Test
    public void dragMovesTheGivenMatrixAndTellsTheListener() {
        Matrix matrix = new Matrix();
        final List<Matrix> heard = new ArrayList<>();
        TouchHandler handler = new TouchHandler(matrix, heard::add);
        handler.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        handler.handleTouch(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 25, 0));
        handler.handleTouch(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, 25, 0));
        handler.handleTouch(MotionEvent.obtain(30, 30, MotionEvent.ACTION_DOWN, 0, 0, 0));
        handler.handleTouch(MotionEvent.obtain(30, 40, MotionEvent.ACTION_MOVE, -10, 5, 0));
        float[] values = new float[9];
        matrix.getValues(values);
        assertEquals(20f, values[Matrix.MTRANS_X], 0f);
        assertEquals(20f, values[Matrix.MTRANS_Y], 0f);
        assertEquals(2, heard.size());
        assertSame(matrix, heard.get(1));
    }
}
