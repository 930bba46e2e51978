/*
 * Keeps one interstitial, one native and one banner ad in static fields, all built by getInstance
 * on its first call with the Context passed then. getBannerAd and loadInterstitial rebuild an ad
 * from that stored Context if its field has become null, so getInstance must run first.
 * loadInterstitial either shows or loads the interstitial and forwards its events to the caller's
 * listener, or skips it and reports a dismissal at once. The static loadCount is shared across all
 * calls and decides which of the two happens.
 */
package com.draronor.hd.vehiclehdphotoframes.adsmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;

public class InterstitialAdManager extends AdsConfig {

    @SuppressLint("StaticFieldLeak")
    private static InterstitialAdManager instance;
    @SuppressLint("StaticFieldLeak")
    private static com.facebook.ads.InterstitialAd interstitialAd;
    @SuppressLint("StaticFieldLeak")
    private static AdView bannerAd;
    @SuppressLint("StaticFieldLeak")
    private static NativeAd nativeAd;
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static int loadCount = 0;
    private final String logTag = "~~~~~~~~~";

    /**
     * Only the first call builds and starts loading the ads; later calls return the same instance
     * and ignore their Context. The banner is created here but not loaded.
     */
    public static InterstitialAdManager getInstance(Context newContext) {
        if (instance == null) {
            instance = new InterstitialAdManager();
            interstitialAd = new com.facebook.ads.InterstitialAd(newContext, getInterstitialPlacementId());
            interstitialAd.loadAd();

            nativeAd = new NativeAd(newContext, getNativePlacementId());
            nativeAd.loadAd();

            bannerAd = new AdView(newContext, getBannerPlacementId(), AdSize.BANNER_HEIGHT_50);
            // The Context is stored after the ads are built, and the instance methods use it
            // whenever they have to recreate an ad.
            context = newContext;
        }

        return instance;
    }

    public AdView getBannerAd() {
        if (bannerAd == null) {
            bannerAd = new AdView(context, getBannerPlacementId(), AdSize.BANNER_HEIGHT_50);
        }
        // Every call replaces the banner's listener with this one, whose callbacks are all empty,
        // so banner events cause no action.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        return bannerAd;
    }


    /**
     * Trace with isLoadOneTime true and loadCount at 0: the first call skips and sets the count to
     * 1, and the second call skips and sets it to 2. The third call resets the count to 0 and uses
     * the ad. The shared interstitial is returned whether or not the call was skipped.
     */
    public InterstitialAd loadInterstitial(final InterstitialAdListener listener, boolean isLoadOneTime) {

        // With isLoadOneTime set, the ad is only used after two skipped calls
        if (loadCount == 2 || !isLoadOneTime) {
            loadCount = 0;
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(context, getInterstitialPlacementId());
            }
            // When the ad has not finished loading, this call starts a load and shows nothing. The
            // result reaches the caller only through the listener set below.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else
                interstitialAd.loadAd();
            interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Starts loading the next ad right after a dismissal, so a later call can show
                    // it at once.
                    if (!interstitialAd.isAdLoaded()) {
                        interstitialAd.loadAd();
                    }
                    listener.onInterstitialDismissed(ad);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    listener.onLoggingImpression(ad);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d(logTag, "onError: " + adError.getErrorMessage());
                    listener.onError(ad, adError);
                }

                @Override
                public void onAdLoaded(Ad ad) {


                    // The count only moves from 0 to 1. An ad that finishes loading after a reset
                    // therefore shortens the next run of skipped one-time calls to a single skip.
                    if (interstitialAd.isAdLoaded() && loadCount == 0)
                        loadCount += 1;

                    listener.onAdLoaded(ad);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    listener.onAdClicked(ad);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    listener.onInterstitialDisplayed(ad);
                }
            });
        } else {
            // A skipped call reports a dismissal with a null Ad, so the caller's
            // onInterstitialDismissed must accept null and go on with its own flow.
            listener.onInterstitialDismissed(null);
            loadCount += 1;
        }
        return interstitialAd;
    }
}
