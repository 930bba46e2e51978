/*
 * Gson target for a reply with an images array, where each entry carries icon, frame and mask
 * strings; ResourceConfig uses it for its shape details list.
 */
package com.draronor.hd.vehiclehdphotoframes.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ImagesResponse {

    /**
     * Null when the JSON has no images key.
     */
    @SerializedName("images")
    private ArrayList<ImageItem> images;

    public ImagesResponse() {
    }

    public final ArrayList<ImageItem> getImages() {
        return images;
    }

    public final class ImageItem {

        @SerializedName("icon")
        private String icon;

        @SerializedName("frame")
        private String frame;

        @SerializedName("mask")
        private String mask;

        public final String getIcon() {
            return icon;
        }

        public final String getFrame() {
            return frame;
        }

        public final String getMask() {
            return mask;
        }

    }

}
