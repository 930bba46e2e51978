/*
 * Checks what the application sets up once Robolectric has created it. It registers itself as the
 * shared instance, sets the title and starts the image loader. It logs under the key-hash tag and
 * fills the category repository off the main thread. It also passes connectivity broadcasts to the
 * receiver's listener. The test polls the repository until it is full, then drives one broadcast
 * through the main looper.
 */
package com.draronor.hd.vehiclehdphotoframes.adsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.draronor.hd.vehiclehdphotoframes.core.management.ConnectivityReceiver;
import com.draronor.hd.vehiclehdphotoframes.network.model.CategoryRepository;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startSetsTitleLoadsCategoriesAndHearsConnectivity() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, MyApplication.getInstance());
        assertEquals("Vehicle HD Photo Frames", MyApplication.appTitle);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(ShadowLog.getLogsForTag("~~KeyHash --> ").size() > 0);

        // the categories load in the background: "None" first, and list 1 holds the first category's ids
        for (int i = 0; i < 100 && CategoryRepository.instance.getCategoryIds().size() < 9; i++) {
            // Polls in 50 ms steps for at most 5 s until nine or more id lists exist; a slower
            // load makes the assertions below fail instead of the test hanging.
            Thread.sleep(50);
        }
        assertEquals("None", CategoryRepository.instance.getNames().get(0));
        assertEquals(new ArrayList<>(Arrays.asList(0, 1, 2, 3)), CategoryRepository.instance.getCategoryIds().get(1));

        // A one-element array lets the lambda record what it heard; if the listener is never
        // called it stays null, and unboxing it in assertFalse then fails the test.
        final Boolean[] heard = new Boolean[1];
        ConnectivityReceiver.Companion.setListener(isConnected -> heard[0] = isConnected);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the receiver reports offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is handled only when the main looper runs, so the listener and isOnline
        // are checked after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(heard[0]);
        assertFalse(ConnectivityReceiver.Companion.isOnline());
    }
}
