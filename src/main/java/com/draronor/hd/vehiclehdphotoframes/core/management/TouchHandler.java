/*
 * At the start of each gesture the matrix is copied into savedMatrix. Every move then rebuilds the
 * matrix from that copy plus the total offset or scale since the start, so small steps never pile
 * up rounding error. mode records whether moves drag, zoom or are ignored, and lifting any finger
 * ends the gesture.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Turns touches into changes of the given matrix: one finger drags (translates) it, two fingers
 * pinch-scale it about their midpoint. After each change the listener is told.
 */
public final class TouchHandler {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private final Matrix matrix;
    private final MatrixChangeListener listener;
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float startDistance;
    private int mode = NONE;

    public interface MatrixChangeListener {
        void onMatrixChanged(Matrix matrix);
    }

    public TouchHandler(Matrix matrix, MatrixChangeListener listener) {
        this.matrix = matrix;
        this.listener = listener;
    }

    public final boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // Fingers closer than 10 pixels leave the mode as it was, which keeps the scale
                // ratio from dividing by a near-zero distance.
                if (startDistance > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1 && distance(event) > 10f) {
                    // For example, fingers that started 100 pixels apart and are now 150 apart
                    // give scale 1.5 about the starting midpoint.
                    float scale = distance(event) / startDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                } else {
                    return true;
                }
                listener.onMatrixChanged(matrix);
                break;
            case MotionEvent.ACTION_UP:
            // After one of two fingers lifts, mode is NONE, so the remaining finger's moves change
            // nothing until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
