package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import backend.BackendServer;
import host.MainThreadNetworkPolicy;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Test-side driving: runs the main looper (with its clock) until the app's background work has come back. */
public final class AppRun {
    private AppRun() {
    }

    /** Runs the main looper, 20 ms of its clock at a time, until the condition holds (8 s at most), then asserts it. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The 10 ms sleep gives background threads real time, since idleFor only moves the
        // looper's clock.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // A last idle runs what the final step posted, then the assert fails the test on a
        // timeout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }

    /** Waits until the image loader's memory cache holds each URL's picture, then runs what the loader posted back. */
    public static void waitForImages(String... urls) throws Exception {
        for (String url : urls) {
            waitUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        }
        // The cache is filled before the loader posts its display back, so a pause and then an
        // idle run that post.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The backend stand-in for a test class, with Android's rule of no network on the main thread:
     * {@code @ClassRule public static final AppRun.Backend backend = new AppRun.Backend();}
     */
    public static final class Backend extends ExternalResource {
        public BackendServer server;

        @Override
        protected void before() throws Throwable {
            // The server starts before the policy and stops after it is removed, so requests are
            // only made while both are up.
            server = BackendServer.start();
            MainThreadNetworkPolicy.install();
        }

        @Override
        protected void after() {
            MainThreadNetworkPolicy.uninstall();
            server.stop();
        }
    }

    /** The app's data as the backend stand-in serves it (what a finished update leaves in DataUpdateManager). */
    public static ResourceConfig data() throws Exception {
        File json = new File(BackendServer.dataDir(), "appManagement/appServices/data.json");
        return new Gson().fromJson(new String(Files.readAllBytes(json.toPath()), "UTF-8"), ResourceConfig.class);
    }

    /** Puts back the versions and package that SplashScreen and FirstActivity hand DataUpdateManager (process-wide). */
    public static void resetVersions() {
        // These are the 0.0.0 versions and empty package a first fetch sends in its request.
        DataUpdateManager.INSTANCE.setAppVersion("0.0.0");
        DataUpdateManager.INSTANCE.setServerVersion("0.0.0");
        DataUpdateManager.INSTANCE.setExtraParams("");
    }

    /** The next activity the given one started, waiting for it. */
    public static Intent nextStarted(Activity activity) throws Exception {
        // Peeking leaves the intent in place; getNextStartedActivity then takes it off the queue.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
