/*
 * Drives the app hub under Robolectric against the backend rule. The first test loads the hub
 * online and checks its tabs, the home tab's banner and ad lists, and the store pages they open.
 * It then checks that the answer was written to a file, and reopens the hub offline from that
 * file. The second test checks the no-data panel when there is no network and nothing saved. The
 * third test sets a house ad before the hub opens and follows the full-screen ad it starts. The
 * house ad is static state on HomeFragment.companion, so offline() and setCurrentAd must run
 * before hub() builds the activity.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.apphub.HomeFragment;
import com.draronor.hd.vehiclehdphotoframes.core.management.FileStorage;
import com.draronor.hd.vehiclehdphotoframes.network.model.AdsResponse;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationMarketActivityTest {
    /**
     * A class rule, so one backend serves all three tests; its data gives the tab titles, app
     * names and store links asserted below.
     */
    @ClassRule
    public static final AppRun.Backend backend = new AppRun.Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The current house ad is static and outlives a test, so it is cleared before each one;
     * otherwise a house ad set in the third test would make hub() start the interstitial in the
     * others.
     */
    @Before
    public void noHouseAd() {
        HomeFragment.companion.setCurrentAd(null);
    }

    /**
     * setup() runs create, start, resume and visible, so the layout exists when this returns; each
     * call makes a new activity instance.
     */
    private ApplicationMarketActivity hub() {
        return Robolectric.buildActivity(ApplicationMarketActivity.class, new Intent(app, ApplicationMarketActivity.class)).setup().get();
    }

    /**
     * Titles of the TabLayout in tab order, e.g. [Home, Top, Cars, Bikes]; an empty list means the
     * tabs are not built yet.
     */
    private static List<String> tabs(ApplicationMarketActivity hub) {
        TabLayout tabLayout = hub.findViewById(R.id.tabViewPagerApps);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    /**
     * Counts the adapter's items, not the laid-out children, of the RecyclerView with id list
     * inside a tab's view.
     */
    private static int count(View tab, int list) {
        return ((RecyclerView) tab.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * Clears the active network info in the shadow ConnectivityManager for the rest of the test,
     * so the hub sees no connection.
     */
    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void hubHasATabPerListAndCategoryWhoseAppsOpenTheirStorePagesAndIsSavedForOffline() throws Exception {
        ApplicationMarketActivity hub = hub();
        // The tabs appear only after the backend answer arrives, so the test waits for the first
        // one before reading them all.
        AppRun.waitUntil(() -> tabs(hub).size() > 0);
        assertEquals("[Home, Top, Cars, Bikes]", tabs(hub).toString());
        // The answer was stored; the offline launch at the end of this test reads it back.
        assertTrue(FileStorage.INSTANCE.getStoreAdDataFile(hub).exists());

        ViewPager pager = hub.findViewById(R.id.viewpagerApps);
        View home = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals("Car Frames", ((TextView) home.findViewById(R.id.txtAppName)).getText().toString());
        // Tapping the banner starts a market: intent for the banner app; getNextStartedActivity
        // also removes it, so the next check sees only the list tap.
        home.findViewById(R.id.layout_banner).performClick();
        assertEquals("market://details?id=com.example.app01", shadowOf(hub).getNextStartedActivity().getDataString());
        RecyclerView list = home.findViewById(R.id.recyclerViewAdList);
        // Six rows must be laid out before the first child can be tapped.
        AppRun.waitUntil(() -> list.getChildCount() == 6);
        list.getChildAt(0).findViewById(R.id.layoutAd).performClick();
        assertTrue(shadowOf(hub).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example.app"));
        // Items in the top grid, the list and the bottom grid of the home tab: 4, 6 and 2.
        assertEquals("[4, 6, 2]", "[" + count(home, R.id.recyclerViewAdGridTop) + ", " + count(home, R.id.recyclerViewAdList) + ", " + count(home, R.id.recyclerViewAdGridBottom) + "]");

        hub.findViewById(R.id.img_home).performClick();
        assertTrue(hub.isFinishing());

        // With no network, the new hub builds the same four tabs straight from the saved file,
        // with no wait needed.
        offline();
        ApplicationMarketActivity saved = hub();
        assertEquals("[Home, Top, Cars, Bikes]", tabs(saved).toString());
    }

    @Test
    public void withoutNetworkOrSavedAnswerTheHubSaysNoData() {
        offline();
        // No network and no saved file from this test, so the panel shows and the tabs stay
        // hidden.
        ApplicationMarketActivity hub = hub();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.textNoData).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.tabViewPagerApps).getVisibility());
    }

    @Test
    public void houseAdComesFirstShowsItsPictureAndOpensItsStorePageOrCloses() throws Exception {
        // Reads the promo answer from the backend data and takes the entry keyed by this app's
        // package name; its first full-screen banner becomes the house ad.
        String promo = new JsonParser().parse(new String(Files.readAllBytes(new File(BackendServer.dataDir(), "appManagement/appServices/promoAds.json").toPath()), "UTF-8"))
                .getAsJsonObject().get(app.getPackageName()).toString();
        HomeFragment.companion.setCurrentAd(new Gson().fromJson(promo, AdsResponse.class).getFullScreenBanners().get(0));
        // With a house ad set, opening the hub starts CustomInterstitialActivity.
        Intent houseAd = shadowOf(hub()).getNextStartedActivity();
        assertEquals(CustomInterstitialActivity.class.getName(), houseAd.getComponent().getClassName());

        CustomInterstitialActivity ad = Robolectric.buildActivity(CustomInterstitialActivity.class, houseAd).setup().get();
        View picture = ad.findViewById(R.id.imgFullAd);
        // The loaded picture is set as the view's background; by then the spinner is gone.
        AppRun.waitUntil(() -> picture.getBackground() instanceof BitmapDrawable);
        assertEquals(View.GONE, ad.findViewById(R.id.progressBar1).getVisibility());
        // A touch down alone opens the ad's store page and finishes the ad.
        picture.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("market://details?id=com.example.appten", shadowOf(ad).getNextStartedActivity().getDataString());
        assertTrue(ad.isFinishing());
        // the same tap's up opens nothing more
        picture.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull(shadowOf(ad).getNextStartedActivity());

        // A second instance built from the same intent is closed with its close button: it opens
        // nothing and finishes.
        CustomInterstitialActivity closed = Robolectric.buildActivity(CustomInterstitialActivity.class, houseAd).setup().get();
        closed.findViewById(R.id.imgClose).performClick();
        assertNull(shadowOf(closed).getNextStartedActivity());
        assertTrue(closed.isFinishing());

        // brought back after the process was ended: no house ad to show
        HomeFragment.companion.setCurrentAd(null);
        // With no current ad, the interstitial finishes itself during setup.
        assertTrue(Robolectric.buildActivity(CustomInterstitialActivity.class, houseAd).setup().get().isFinishing());
    }
}
