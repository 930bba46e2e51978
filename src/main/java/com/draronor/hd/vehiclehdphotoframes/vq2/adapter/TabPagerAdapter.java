/*
 * Supplies a four-page ViewPager: pages 0 and 1 are EmptyFragment and pages 2 and 3 are
 * PlaceholderFragment. Being a FragmentStatePagerAdapter, it builds a new fragment on each getItem
 * call and can destroy pages that leave the screen while keeping their saved state.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.draronor.hd.vehiclehdphotoframes.apphub.EmptyFragment;
import com.draronor.hd.vehiclehdphotoframes.apphub.PlaceholderFragment;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {
    private final int pageCount;

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new EmptyFragment();
            case 1:
                return new EmptyFragment();
            case 2:
                return new PlaceholderFragment();
            case 3:
                return new PlaceholderFragment();
            default:
                // The pager only asks for positions below getCount, which is 4, so this branch is
                // not reached in normal paging.
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        // The count is fixed and must match the cases in getItem.
        pageCount = 4;
    }
}
