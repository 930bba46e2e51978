package com.draronor.hd.vehiclehdphotoframes.adsmanager;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.c.a.b.a.g;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.c.e;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.core.management.ConnectivityReceiver;
import com.draronor.hd.vehiclehdphotoframes.network.model.CategoryRepository;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyApplication extends android.support.e.b_2 {


    public static String packageName;
    public static String appTitle = "";
    private static MyApplication instance;
    private ConnectivityReceiver connectivityReceiver;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    private static void initImageLoader(Context context) {
        File cacheDir = e.a(context);
        e_2.a_2 config = new e_2.a_2(context);
        config.a(3);
        config.a();
        config.a(new com.c.a.a.a.a.b_2(cacheDir));
        config.b(52428800);
        config.c(100);
        config.a(new com.c.a.a.a.b.b_2());
        config.a(g.LIFO);
        config.b();
        d_2.a().a(config.c());
    }

    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, intentFilter);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.e.a_2.a(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        packageName = getApplicationContext().getPackageName();

        // Logs the hash of each signing certificate
        try {
            PackageInfo info = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("~~Package --> ", packageName);
                Log.i("~~KeyHash --> ", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.e("~e", String.valueOf(e));
        }
        appTitle = getResources().getString(R.string.folder_name) + " " + getResources().getString(R.string.lastname);

        CategoryRepository.Companion.loadAsync();
        initImageLoader(getApplicationContext());

        registerConnectivityReceiver();

    }

    @Override
    public void onTerminate() {
        unregisterReceiver(connectivityReceiver);
        super.onTerminate();
    }

}
