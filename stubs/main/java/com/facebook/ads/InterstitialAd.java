// Stand-in for Facebook Audience Network (ad service, not rebuilt): a full-screen ad that never
// fills: loadAd ends in onError (no fill), isAdLoaded is false, show shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        NoFill.report(this, new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (listener != null) {
                    listener.onError(ad, adError);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Always false and shows nothing here; the library's show displays a loaded ad.
     */
    public boolean show() {
        return false;
    }

    /** Releases the ad: its listener hears nothing more. */
    public void destroy() {
        listener = null;
    }
}
