/*
 * The default sticker touch behaviour: a down event does nothing, a move hands the event to the
 * view's handleMove, and an up reports the handled sticker to the operation listener.
 */
package com.draronor.hd.vehiclehdphotoframes.sticker;

import android.view.MotionEvent;

@SuppressWarnings("WeakerAccess")
public class StickerEventHandler implements StickerAction {

    @Override
    public void onDown(final StickerView stickerView, final MotionEvent event) {

    }

    @Override
    public void onMove(final StickerView stickerView, final MotionEvent event) {
        stickerView.handleMove(event);
    }

    @Override
    public void onUp(final StickerView stickerView, final MotionEvent event) {
        // The listener is optional. When it is null, the up event does nothing.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerActionFinished(stickerView.getHandlingSticker());
        }
    }
}
