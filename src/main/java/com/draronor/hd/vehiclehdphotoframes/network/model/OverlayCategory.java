package com.draronor.hd.vehiclehdphotoframes.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class OverlayCategory {

    @SerializedName("cat_name")
    private String catName;

    @SerializedName("cat_icon")
    private String catIcon;

    @SerializedName("overlay")
    private ArrayList<String> overlays;

    @SerializedName("sticker")
    private String sticker;

    public OverlayCategory() {
    }

    public final String getCatName() {
        return catName;
    }

    public final String getSticker() {
        return sticker;
    }

    public final String getCatIcon() {
        return catIcon;
    }

    public final ArrayList<String> getOverlays() {
        return overlays;
    }

}
