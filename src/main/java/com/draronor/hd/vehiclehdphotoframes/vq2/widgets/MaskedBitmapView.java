/*
 * Draws a photo through a movable frame mask: onDraw paints the blur bitmap with blurPaint over
 * the view, then the sharp bitmap only inside the mask, with the overlay on top. setLayers has to
 * supply the bitmaps before the first layout, because onSizeChanged reads bitmap and mask to
 * centre the photo in the view and the mask in the photo. Touch events go to a TouchHandler built
 * around maskMatrix, and its change callback recomputes bounds and redraws. captureBitmap renders
 * the same drawing into a bitmap the size of the view.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.draronor.hd.vehiclehdphotoframes.core.management.TouchHandler;

public final class MaskedBitmapView extends View implements TouchHandler.MatrixChangeListener {
    private Bitmap bitmap;
    private Bitmap blur;
    private Paint maskPaint;
    private Bitmap mask;
    private Bitmap overlay;
    private Paint blurPaint;
    private Matrix matrix;
    private Matrix maskMatrix;
    private RectF bounds;
    private TouchHandler touchHandler;

    public MaskedBitmapView(Context context) {
        super(context);
        this.maskPaint = new Paint();
        this.matrix = new Matrix();
        this.maskMatrix = new Matrix();
        this.bounds = new RectF();
        // SRC_IN keeps a source pixel only where the destination already has alpha, so the bitmap
        // drawn with this paint shows only through the mask drawn just before it.
        this.maskPaint.setXfermode((Xfermode)(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)));
        this.touchHandler = new TouchHandler(this.maskMatrix, (TouchHandler.MatrixChangeListener)this);
    }

    // Draws the bitmap only where the mask is opaque, then the overlay on top.
    private final void drawMasked(Canvas canvas) {
        // The clip and the offscreen layer keep SRC_IN working against the mask alone; without the
        // layer the bitmap would also show wherever the blur already covers the canvas.
        canvas.clipRect(this.bounds);
        // Above API 20 the two-argument saveLayer is used, and older levels use the overload that
        // takes save flags.
        if(Build.VERSION.SDK_INT > 20) {
            canvas.saveLayer(this.bounds, (Paint)null);
        } else {
            canvas.saveLayer(this.bounds, (Paint)null, 0);
        }

        canvas.drawBitmap(this.mask, this.maskMatrix, (Paint)null);
        canvas.drawBitmap(this.bitmap, this.matrix, this.maskPaint);
        // The overlay shares maskMatrix, so it stays aligned with the mask as it is moved or
        // scaled.
        canvas.drawBitmap(this.overlay, this.maskMatrix, (Paint)null);
        canvas.restore();
    }

    /**
     * bounds becomes the mask's own rectangle mapped through maskMatrix, which is its place on
     * screen; drawMasked clips to it.
     */
    private final void updateMaskBounds() {
        RectF maskRect = this.bounds;
        Bitmap maskBitmap = this.mask;
        float maskWidth = (float)maskBitmap.getWidth();
        maskBitmap = this.mask;
        maskRect.set(0.0F, 0.0F, maskWidth, (float)maskBitmap.getHeight());
        this.maskMatrix.mapRect(this.bounds);
    }

    /**
     * The result has the view's size, not the bitmap's; an OutOfMemoryError while drawing is
     * caught and the bitmap is returned as it stands.
     */
    public final Bitmap captureBitmap() {
        Bitmap result = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(result);
            this.draw(canvas);
        } catch (OutOfMemoryError error) {
            ;
        }

        return result;
    }

    // A mask of other dimensions is fitted into the place of the last one (as moved and scaled), as
    // onSizeChanged fits the first into the picture; the bounds follow and the view redraws
    public final void setMask(Bitmap mask, Bitmap overlay) {
        if (this.mask != null) {
            Matrix fit = new Matrix();
            // Example: an old mask of 400x400 and a new one of 200x100 give a scale of 2, placing
            // the new mask as 400x200 at y 100 before maskMatrix applies.
            fit.setRectToRect(new RectF(0.0F, 0.0F, (float)mask.getWidth(), (float)mask.getHeight()),
                    new RectF(0.0F, 0.0F, (float)this.mask.getWidth(), (float)this.mask.getHeight()), Matrix.ScaleToFit.CENTER);
            this.maskMatrix.preConcat(fit);
        }
        this.mask = mask;
        this.overlay = overlay;
        this.updateMaskBounds();
        this.invalidate();
    }

    /**
     * Neither bounds nor the matrices are updated here and no redraw is requested; onSizeChanged
     * does that at layout.
     */
    public final void setLayers(Bitmap bitmap, Bitmap mask, Bitmap overlay, Bitmap blur, Paint blurPaint) {
        this.bitmap = bitmap;
        this.mask = mask;
        this.overlay = overlay;
        this.blur = blur;
        this.blurPaint = blurPaint;
    }

    @Override
    public void onMatrixChanged(Matrix changedMatrix) {
        this.updateMaskBounds();
        this.invalidate();
    }

    public final Bitmap getBitmap$app_release() {
        return this.bitmap;
    }

    public final void setBitmap$app_release(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final Bitmap getBlur$app_release() {
        return this.blur;
    }

    public final void setBlur$app_release(Bitmap blur) {
        this.blur = blur;
    }

    public final Matrix getMatrix$app_release() {
        return this.matrix;
    }

    public final void setMatrix$app_release(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.blur, this.matrix, this.blurPaint);
        this.drawMasked(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        Bitmap source = this.bitmap;
        float sourceWidth = (float)source.getWidth();
        source = this.bitmap;
        float sourceHeight = (float)source.getHeight();
        RectF sourceRect = new RectF(0.0F, 0.0F, sourceWidth, sourceHeight);
        RectF targetRect = new RectF(0.0F, 0.0F, (float)width, (float)height);
        // Example: a 1000x500 bitmap in an 800x800 view scales by 0.8 to 800x400, centred at y
        // 200.
        this.matrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
        // targetRect now holds where the bitmap lands, (0,200,800,600) in the example, so the mask
        // is fitted to the picture rather than to the view.
        this.matrix.mapRect(targetRect, sourceRect);
        source = this.mask;
        sourceWidth = (float)source.getWidth();
        source = this.mask;
        sourceRect.set(0.0F, 0.0F, sourceWidth, (float)source.getHeight());
        // A 500x500 mask fitted into that rect scales by 0.8 to 400x400 at (200,200,600,600).
        this.maskMatrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
        this.updateMaskBounds();
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        this.touchHandler.handleTouch(event);
        // Returning true claims the whole gesture, so later move and up events also come to this
        // view.
        return true;
    }
}
