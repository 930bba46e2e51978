package com.draronor.hd.vehiclehdphotoframes.sticker;

import android.view.MotionEvent;

// What a sticker's corner icon does with a touch that starts on it
public interface StickerAction {
    void onDown(StickerView stickerView, MotionEvent event);

    void onMove(StickerView stickerView, MotionEvent event);

    void onUp(StickerView stickerView, MotionEvent event);
}
