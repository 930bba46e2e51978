/*
 * Supplies the app name and the placement ids that InterstitialAdManager passes when it builds its
 * banner, native and interstitial ads.
 */
package com.draronor.hd.vehiclehdphotoframes.adsmanager;

public class AdsConfig {
    public static String appName = "DemoStudio";
    static String getNativePlacementId() {
        return "";
    }

    static String getBannerPlacementId() {
        return "YOUR_BANNER_PLACEMENT_ID";
    }

    static String getInterstitialPlacementId() {
        return "YOUR_INTERSTITIAL_PLACEMENT_ID";
    }
}
