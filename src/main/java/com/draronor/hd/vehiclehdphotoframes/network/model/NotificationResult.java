/*
 * Gson-decoded reply of the getNotification call, made of two flags read from the vcode and cvcode
 * keys.
 */
package com.draronor.hd.vehiclehdphotoframes.network.model;

import com.google.gson.annotations.SerializedName;

public final class NotificationResult {

    /**
     * A key missing from the JSON leaves its flag at false.
     */
    @SerializedName("vcode")
    private boolean vCodeValid;

    @SerializedName("cvcode")
    private boolean cvCodeValid;

    public NotificationResult() {
    }

    public final boolean getVCodeValid() {
        return vCodeValid;
    }

    public final boolean getCvCodeValid() {
        return cvCodeValid;
    }

}
