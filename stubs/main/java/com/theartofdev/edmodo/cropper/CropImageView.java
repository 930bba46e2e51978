// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper, not rebuilt here): the crop view.
// It shows the image fitted into the view with a crop window (first the whole image), optionally divided
// in thirds by guidelines; dragging moves the window edge nearest to the finger; getCroppedImage()
// cuts the window out of the image.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    public enum Guidelines { OFF, ON_TOUCH, ON }

    private static final float MIN_SIZE = 16f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();
    private final RectF window = new RectF();
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean touching;
    private int edge;

    public CropImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The window starts as the whole image here; the library by default insets the first
        // window by a tenth of the image on each side.
        window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
    }

    /** The part of the image inside the crop window. */
    Bitmap getCroppedImage() {
        int left = Math.round(window.left);
        int top = Math.round(window.top);
        return Bitmap.createBitmap(bitmap, left, top,
                Math.max(1, Math.min(Math.round(window.width()), bitmap.getWidth() - left)),
                Math.max(1, Math.min(Math.round(window.height()), bitmap.getHeight() - top)));
    }

    /** The image fitted into the view, centred. */
    private void fitImage() {
        imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        fitImage();
        canvas.drawBitmap(bitmap, imageMatrix, null);
        RectF shown = new RectF();
        imageMatrix.mapRect(shown, window);
        canvas.drawRect(shown, paint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            for (int i = 1; i < 3; i++) {
                float x = shown.left + shown.width() * i / 3;
                float y = shown.top + shown.height() * i / 3;
                canvas.drawLine(x, shown.top, x, shown.bottom, paint);
                canvas.drawLine(shown.left, y, shown.right, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        fitImage();
        Matrix toImage = new Matrix();
        imageMatrix.invert(toImage);
        float[] point = {event.getX(), event.getY()};
        toImage.mapPoints(point);
        float x = Math.max(0, Math.min(point[0], bitmap.getWidth()));
        float y = Math.max(0, Math.min(point[1], bitmap.getHeight()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Only the single nearest edge is moved here, chosen even when the touch is far
                // from the window; the library also drags corners and moves the whole window from
                // inside it.
                float[] distances = {Math.abs(x - window.left), Math.abs(y - window.top), Math.abs(x - window.right), Math.abs(y - window.bottom)};
                edge = 0;
                for (int i = 1; i < 4; i++) {
                    if (distances[i] < distances[edge]) {
                        edge = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (edge == 0) {
                    window.left = Math.min(x, window.right - MIN_SIZE);
                } else if (edge == 1) {
                    window.top = Math.min(y, window.bottom - MIN_SIZE);
                } else if (edge == 2) {
                    window.right = Math.max(x, window.left + MIN_SIZE);
                } else {
                    window.bottom = Math.max(y, window.top + MIN_SIZE);
                }
                break;
            default:
                touching = false;
                break;
        }
        invalidate();
        return true;
    }
}
