/*
 * Gson target for the promo ads reply. It holds four banner arrays under the keys SliderBanner,
 * advDetail, advBackDetails and FullScreenBanner, and each entry carries a name, link, banner and
 * icon string.
 */
package com.draronor.hd.vehiclehdphotoframes.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class AdsResponse {

    /**
     * Each list stays null when its key is absent from the JSON, so callers have to check before
     * iterating.
     */
    @SerializedName("SliderBanner")
    private ArrayList<AdsBanner> sliderBanners;

    @SerializedName("advDetail")
    private ArrayList<AdsBanner> advDetails;

    @SerializedName("advBackDetails")
    private ArrayList<AdsBanner> advBackDetails;

    @SerializedName("FullScreenBanner")
    private ArrayList<AdsBanner> fullScreenBanners;

    public AdsResponse() {
    }

    public final ArrayList<AdsBanner> getSliderBanners() {
        return sliderBanners;
    }

    public final ArrayList<AdsBanner> getAdvDetails() {
        return advDetails;
    }

    public final ArrayList<AdsBanner> getAdvBackDetails() {
        return advBackDetails;
    }

    public final ArrayList<AdsBanner> getFullScreenBanners() {
        return fullScreenBanners;
    }

    /**
     * One banner entry; its four strings have no setters here and are filled only by Gson.
     */
    public final class AdsBanner {

        @SerializedName("name")
        private String name;

        @SerializedName("link")
        private String link;

        @SerializedName("banner")
        private String banner;

        @SerializedName("icon")
        private String icon;

        public final String getName() {
            return name;
        }

        public final String getLink() {
            return link;
        }

        public final String getBanner() {
            return banner;
        }

        public final String getIcon() {
            return icon;
        }

    }

}
