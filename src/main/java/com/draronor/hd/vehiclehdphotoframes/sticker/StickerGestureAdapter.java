/*
 * A base StickerAction for subclasses that only supply a mode number. Down and move do nothing,
 * and each up passes getMode() to the view's applyMode.
 */
package com.draronor.hd.vehiclehdphotoframes.sticker;

import android.view.MotionEvent;

public abstract class StickerGestureAdapter implements StickerAction {
    @Override
    public void onDown(final StickerView stickerView, final MotionEvent event) {

    }

    @Override
    public void onMove(final StickerView stickerView, final MotionEvent event) {

    }

    @Override
    public void onUp(final StickerView stickerView, final MotionEvent event) {
        stickerView.applyMode(getMode());
    }

    /**
     * Read on every up event and passed to applyMode.
     */
    abstract protected int getMode();
}
