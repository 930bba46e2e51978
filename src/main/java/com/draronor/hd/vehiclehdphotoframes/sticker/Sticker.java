package com.draronor.hd.vehiclehdphotoframes.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

// One picture placed on a StickerView; its matrix maps the bitmap onto the view, the flip mirrors the bitmap
// inside that place (so the corners, and the icons on them, stay where they are)
public class Sticker {
    private static final Paint PAINT = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Matrix flip = new Matrix();

    public Sticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    // the bitmap's corners (top-left, top-right, bottom-left, bottom-right) and centre, as x,y pairs in the view
    public float[] getMappedPoints() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, 0, h, w, h, w / 2, h / 2};
        matrix.mapPoints(points);
        return points;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    public void flip(float sx, float sy) {
        flip.postScale(sx, sy, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
    }

    public void draw(Canvas canvas) {
        Matrix drawn = new Matrix(flip);
        drawn.postConcat(matrix);
        canvas.drawBitmap(bitmap, drawn, PAINT);
    }
}
