/*
 * Implements every ViewPager page-change callback with an empty body, so it can be registered
 * where a listener is required but scrolling, selection and scroll-state changes need no reaction.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.support.v4.view.ViewPager;

public final class NoOpPageChangeListener implements ViewPager.OnPageChangeListener {

    NoOpPageChangeListener() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
