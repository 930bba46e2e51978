/*
 * Keeps the stickers in drawing order, with the last added on top, plus one picked sticker whose
 * outline and corner icons are drawn. A touch that goes down on an icon of the picked sticker
 * hands that gesture to the icon's StickerAction; otherwise it picks the topmost sticker under the
 * finger and drags it. At each down the picked sticker's matrix and centre are stored, and moves
 * rebuild the matrix from them.
 */
package com.draronor.hd.vehiclehdphotoframes.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// Stickers laid over the photo: a touch on a sticker picks it and drags it; the icons at the corners of the
// picked one run their StickerAction (top-left flips it, bottom-right zooms and rotates it)
public class StickerView extends View {
    public static final int FLIP_HORIZONTALLY = 1;

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Corner indexes into getMappedPoints (0 top-left, 3 bottom-right), paired by position with
     * iconActions.
     */
    private final int[] iconCorners = {0, 3};
    private final StickerAction[] iconActions = {new StickerGestureAdapter() {
        @Override
        protected int getMode() {
            return FLIP_HORIZONTALLY;
        }
    }, new StickerEventHandler()};
    private final float iconRadius;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private Sticker handlingSticker;
    private StickerAction currentAction;
    private float downX, downY, midX, midY;
    private OnStickerOperationListener onStickerOperationListener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Twelve density-independent pixels in screen pixels; a touch within this distance of an
        // icon corner hits that icon.
        iconRadius = 12 * getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2);
    }

    // places the bitmap in the middle, at half the view's smaller side, and picks it
    public void addSticker(Bitmap bitmap) {
        Sticker sticker = new Sticker(bitmap);
        // For example, in a 1000 × 800 view a 400 × 200 bitmap gets scale 800 / 2 / 400 = 1.0, and
        // the translation (300, 300) centres it.
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        sticker.getMatrix().postScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public Sticker getHandlingSticker() {
        return handlingSticker;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    // zooms and rotates the picked sticker about its centre, following the touch from where it went down
    public void handleMove(MotionEvent event) {
        // Both distances and angles are measured from the centre saved at the down. A touch that
        // went down 100 pixels from the centre and is now 200 away doubles the size, and the angle
        // between the two directions becomes the turn.
        float scale = (float) (Math.hypot(event.getX() - midX, event.getY() - midY) / Math.hypot(downX - midX, downY - midY));
        double turn = Math.atan2(event.getY() - midY, event.getX() - midX) - Math.atan2(downY - midY, downX - midX);
        Matrix matrix = handlingSticker.getMatrix();
        // Starting from downMatrix applies the whole change since the down once, instead of
        // compounding it on every move.
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, midX, midY);
        matrix.postRotate((float) Math.toDegrees(turn), midX, midY);
        invalidate();
    }

    // mirrors the picked sticker in place: FLIP_HORIZONTALLY, the mode its flip icon asks for
    public void applyMode(int mode) {
        // Any other mode scales by (1, 1), which leaves the sticker as it is.
        handlingSticker.flip(mode == FLIP_HORIZONTALLY ? -1 : 1, 1);
        invalidate();
    }

    // a copy of the picture with the stickers drawn on it (with no sticker, the picture itself); pictureToView
    // places the picture in this view (as an ImageView's getImageMatrix() does for the ImageView under it)
    public Bitmap drawStickers(Bitmap picture, Matrix pictureToView) {
        if (stickers.isEmpty()) {
            // The same picture object comes back here, not a copy.
            return picture;
        }
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix viewToPicture = new Matrix();
        pictureToView.invert(viewToPicture);
        // Stickers are placed in view coordinates, so the inverse maps them to picture pixels; a
        // picture shown at half size gets stickers twice as large as they look on screen.
        canvas.concat(viewToPicture);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        return result;
    }

    public void removeAllStickers() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The picked sticker's icons are tested before any sticker, so an icon lying over
                // another sticker still wins and keeps the current pick.
                currentAction = findIconAction(downX, downY);
                if (currentAction == null) {
                    handlingSticker = findSticker(downX, downY);
                }
                invalidate();
                if (handlingSticker == null) {
                    // Returning false means the view gets no further events of this gesture, so
                    // the later cases never see a null picked sticker.
                    return false;
                }
                downMatrix.set(handlingSticker.getMatrix());
                float[] points = handlingSticker.getMappedPoints();
                // Indexes 8 and 9 are the mapped centre, the pivot that handleMove uses.
                midX = points[8];
                midY = points[9];
                if (currentAction != null) {
                    currentAction.onDown(this, event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentAction != null) {
                    currentAction.onMove(this, event);
                } else {
                    handlingSticker.getMatrix().set(downMatrix);
                    handlingSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentAction != null) {
                    currentAction.onUp(this, event);
                }
                currentAction = null;
                return true;
        }
        return true;
    }

    private StickerAction findIconAction(float x, float y) {
        if (handlingSticker == null) {
            return null;
        }
        float[] points = handlingSticker.getMappedPoints();
        for (int i = 0; i < iconCorners.length; i++) {
            // Corners are tested in iconCorners order, so where both icons overlap on a tiny
            // sticker the top-left one wins.
            if (Math.hypot(x - points[iconCorners[i] * 2], y - points[iconCorners[i] * 2 + 1]) <= iconRadius) {
                return iconActions[i];
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        // Searching from the end finds the last added sticker, which onDraw draws last and so on
        // top.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker != null) {
            float[] p = handlingSticker.getMappedPoints();
            // drawLines takes four floats per segment: top-left to top-right, top-right to
            // bottom-right, bottom-right to bottom-left, then back to top-left, following the
            // sticker's rotation.
            canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[6], p[7], p[6], p[7], p[4], p[5], p[4], p[5], p[0], p[1]}, linePaint);
            for (int corner : iconCorners) {
                canvas.drawCircle(p[corner * 2], p[corner * 2 + 1], iconRadius, linePaint);
            }
        }
    }

    public interface OnStickerOperationListener {
        void onStickerActionFinished(Sticker sticker);
    }
}
