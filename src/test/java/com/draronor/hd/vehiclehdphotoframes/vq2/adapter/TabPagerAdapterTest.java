package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabPagerAdapterTest {

    @Test
    public void fourPagesEachABlankFragment() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.frmContainer);
        activity.setContentView(pager);
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new TabPagerAdapter(activity.getSupportFragmentManager()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            assertEquals(0, ((ViewGroup) page.getView()).getChildCount());
        }
    }
}
