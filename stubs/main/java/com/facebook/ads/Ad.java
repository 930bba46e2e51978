// Stand-in for Facebook Audience Network (ad service, not rebuilt): an ad that the app loads.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
