/*
 * Sets up process-wide services when the app starts. attachBaseContext installs multidex. onCreate
 * then records the static instance and the package name, logs the signing-certificate hashes,
 * builds the app title and starts the async category load. It also configures the global
 * ImageLoader and registers a connectivity broadcast receiver. getInstance returns null until
 * onCreate has run, and onTerminate unregisters the same receiver object that onCreate registered.
 */
package com.draronor.hd.vehiclehdphotoframes.adsmanager;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.core.management.ConnectivityReceiver;
import com.draronor.hd.vehiclehdphotoframes.network.model.CategoryRepository;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyApplication extends android.support.multidex.MultiDexApplication {


    public static String packageName;
    public static String appTitle = "";
    private static MyApplication instance;
    private ConnectivityReceiver connectivityReceiver;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * Configures the ImageLoader singleton, which must be done before any displayImage call such
     * as the ones in AppsAdapter. Loader threads run at priority 3, and only one decoded size of
     * each image is kept in memory.
     */
    private static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getIndividualCacheDirectory(context);
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        // capped at 50 MB and 100 files; should it not open, the builder makes one from the settings below
        try {
            // The disk cache names its files by the hash code of the image URI and uses no reserve
            // directory.
            config.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(cacheDir, null, new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator(), 52428800, 100));
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        // These size, count and naming values match the cache above, so a fallback cache has the
        // same limits.
        config.diskCacheSize(52428800);
        config.diskCacheFileCount(100);
        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator());
        // LIFO means the most recently requested images, such as the rows just scrolled into view,
        // are loaded first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The receiver object is kept in a field so onTerminate can unregister that same instance.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, intentFilter);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing multidex straight after attaching the base context makes classes in the
        // secondary dex files loadable before onCreate runs.
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set first so any code reached later in onCreate sees a non-null
        // getInstance.
        instance = this;
        packageName = getApplicationContext().getPackageName();

        // Logs the hash of each signing certificate
        try {
            PackageInfo info = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is the standard Java alias for SHA-1. The Base64 DEFAULT flag adds a line
                // break to each logged hash.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("~~Package --> ", packageName);
                Log.i("~~KeyHash --> ", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // A failed lookup is only logged, and startup carries on.
            Log.e("~e", String.valueOf(e));
        }
        // The title is the folder_name string, a space, then the lastname string.
        appTitle = getResources().getString(R.string.folder_name) + " " + getResources().getString(R.string.lastname);

        // Category loading starts here without waiting for it to finish.
        CategoryRepository.instance.loadAsync();
        initImageLoader(getApplicationContext());

        registerConnectivityReceiver();

    }

    @Override
    public void onTerminate() {
        // Releases the receiver registered in registerConnectivityReceiver before the application
        // shuts down.
        unregisterReceiver(connectivityReceiver);
        super.onTerminate();
    }

}
