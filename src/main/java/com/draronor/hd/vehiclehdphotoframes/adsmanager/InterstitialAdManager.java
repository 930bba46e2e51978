package com.draronor.hd.vehiclehdphotoframes.adsmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.facebook.ads.a_2;
import com.facebook.ads.c_2;
import com.facebook.ads.d_2;
import com.facebook.ads.f;
import com.facebook.ads.g;
import com.facebook.ads.i;
import com.facebook.ads.k;
import com.facebook.ads.o;

public class InterstitialAdManager extends AdsConfig {

    @SuppressLint("StaticFieldLeak")
    private static InterstitialAdManager instance;
    @SuppressLint("StaticFieldLeak")
    private static com.facebook.ads.i interstitialAd;
    @SuppressLint("StaticFieldLeak")
    private static g bannerAd;
    @SuppressLint("StaticFieldLeak")
    private static o nativeAd;
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static int loadCount = 0;
    private final String logTag = "~~~~~~~~~";

    public static InterstitialAdManager getInstance(Context newContext) {
        if (instance == null) {
            instance = new InterstitialAdManager();
            interstitialAd = new com.facebook.ads.i(newContext, getInterstitialPlacementId());
            interstitialAd.a();

            nativeAd = new o(newContext, getNativePlacementId());
            nativeAd.b();

            bannerAd = new g(newContext, getBannerPlacementId(), f.c);
            context = newContext;
        }

        return instance;
    }

    public g getBannerAd() {
        if (bannerAd == null) {
            bannerAd = new g(context, getBannerPlacementId(), f.c);
        }
        bannerAd.setAdListener(new d_2() {
            @Override
            public void c(a_2 ad) {
            }

            @Override
            public void a(a_2 ad, c_2 adError) {

            }

            @Override
            public void a(a_2 ad) {
            }

            @Override
            public void b(a_2 ad) {

            }
        });
        return bannerAd;
    }


    public i loadInterstitial(final k listener, boolean isLoadOneTime) {

        // With isLoadOneTime set, the ad is only used after two skipped calls
        if (loadCount == 2 || !isLoadOneTime) {
            loadCount = 0;
            if (interstitialAd == null) {
                interstitialAd = new i(context, getInterstitialPlacementId());
            }
            if (interstitialAd.b()) {
                interstitialAd.c();
            } else
                interstitialAd.a();
            interstitialAd.a(new k() {

                @Override
                public void e(a_2 ad) {
                    if (!interstitialAd.b()) {
                        interstitialAd.a();
                    }
                    listener.e(ad);
                }

                @Override
                public void c(a_2 ad) {
                    listener.c(ad);
                }

                @Override
                public void a(a_2 ad, c_2 adError) {
                    Log.d(logTag, "onError: " + adError.b());
                    listener.a(ad, adError);
                }

                @Override
                public void a(a_2 ad) {


                    if (interstitialAd.b() && loadCount == 0)
                        loadCount += 1;

                    listener.a(ad);
                }

                @Override
                public void b(a_2 ad) {
                    listener.b(ad);
                }

                @Override
                public void d(a_2 ad) {
                    listener.d(ad);
                }
            });
        } else {
            listener.e(null);
            loadCount += 1;
        }
        return interstitialAd;
    }
}
