/*
 * Keeps one Matrix as the image's placement: fitImage rebuilds it on a new drawable or view size,
 * pinches post a scale around the focus, and one-finger drags post a translation. keepInView then
 * corrects each result and applies it, and canScrollInDirection reads the same matrix for the
 * pager.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

// An ImageView that fits its image in the view, zooms it with a pinch (up to MAX_ZOOM) and drags the zoomed image.
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 3f;
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    /**
     * Scale over the fitted scale: the matrix's own scale is the fit scale times zoom, and
     * fitImage resets it to 1.
     */
    private float zoom = 1f;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the product, then posts only the ratio. Example: zoom 2.5 and scale
                // factor 1.5 give 3.75, which is clamped to 3, so the matrix grows by 1.2 around
                // the fingers' focus.
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = newZoom / zoom;
                zoom = newZoom;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
    }

    // True while the zoomed image can still be dragged horizontally that way (direction < 0: to its left edge),
    // so that ExtendedViewPager leaves the swipe to the image
    public boolean canScrollInDirection(int direction) {
        Drawable drawable = getDrawable();
        if (drawable == null)
            return false;
        matrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        if (direction < 0)
            return x < -1;
        // One pixel of slack absorbs float rounding. For example, scale 2 on a 600-px-wide image
        // at x -100 in a 1080-px view ends at 1100 > 1081, so more of the image lies to the right.
        return x + values[Matrix.MSCALE_X] * drawable.getIntrinsicWidth() > getWidth() + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed first so that isInProgress below already knows whether this event belongs to a
        // pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepInView();
                }
                // Updated on every move, drag or not, so the first drag step after a pinch starts
                // from where the finger now is.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, dragging continues from another one: pointer 1 if pointer 0
                // lifted, else pointer 0.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(index), event.getY(index));
                break;
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    // Shows the whole image centred in the view, unzoomed
    private void fitImage() {
        Drawable drawable = getDrawable();
        // matrix is still null when ImageView's constructor sets a drawable from attributes,
        // before this class's fields are initialized; with no size yet, onSizeChanged fits the
        // image later.
        if (matrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0)
            return;
        float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        zoom = 1f;
        matrix.setScale(scale, scale);
        keepInView();
    }

    // Centres the image on each axis where it is smaller than the view, else keeps the view covered
    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null)
            return;
        matrix.getValues(values);
        float dx = offset(values[Matrix.MTRANS_X], values[Matrix.MSCALE_X] * drawable.getIntrinsicWidth(), getWidth());
        float dy = offset(values[Matrix.MTRANS_Y], values[Matrix.MSCALE_Y] * drawable.getIntrinsicHeight(), getHeight());
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float offset(float trans, float size, float viewSize) {
        // Smaller than the view: centre it, e.g. size 500 in a 1080 view needs trans 290. Larger:
        // pull a gap at the start or end back to the edge, else leave it.
        if (size <= viewSize)
            return (viewSize - size) / 2 - trans;
        if (trans > 0)
            return -trans;
        if (trans + size < viewSize)
            return viewSize - size - trans;
        return 0;
    }
}
