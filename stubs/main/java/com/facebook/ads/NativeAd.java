// Stand-in for Facebook Audience Network (ad service, not rebuilt): a native ad that never fills;
// the app sets no listener on it, so its load reports to no one.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    @Override
    public void loadAd() {
        NoFill.report(this, null);
    }
}
