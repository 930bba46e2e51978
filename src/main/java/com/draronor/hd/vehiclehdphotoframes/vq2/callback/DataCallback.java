package com.draronor.hd.vehiclehdphotoframes.vq2.callback;

/**
 * Told by DataUpdateManager when a data load has finished, or when the user declined the update.
 */
public interface DataCallback {
    void onSuccess();

    void onFailure();
}
