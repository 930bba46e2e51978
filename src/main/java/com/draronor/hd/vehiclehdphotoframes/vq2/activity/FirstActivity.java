/*
 * Hosts the home screen. onCreate records update and version extras in DataUpdateManager, shows
 * HomeFragment in frmContainer and starts a data fetch when none is loaded yet. HomeFragment gets
 * two callbacks from this activity: one opens ApplicationMarketActivity, and the other moves the
 * Facebook banner from InterstitialAdManager into containerAd and loads it. showExitAd is set when
 * the activity starts offline. While it is set, a regained connection repeats the fetch and
 * rebuilds the fragment, and the fetch callbacks or onLoadFinished clear it. A back press may show
 * a full-screen exit dialog that lists apps, and the privacy link opens the configured policy
 * address.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdView;
import com.draronor.hd.vehiclehdphotoframes.adsmanager.InterstitialAdManager;
import com.draronor.hd.vehiclehdphotoframes.apphub.HomeFragment;
import com.draronor.hd.vehiclehdphotoframes.core.management.ConnectivityReceiver;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.ConnectivityChecker;
import com.draronor.hd.vehiclehdphotoframes.core.management.PermissionManager;
import com.draronor.hd.vehiclehdphotoframes.network.model.AdsResponse;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.AppsAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.callback.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;

public final class FirstActivity extends BaseActivity
    implements android.view.View.OnClickListener, ConnectivityChecker.ConnectivityListener, ConnectivityReceiver.ConnectivityListener
{

    static 
    {
        // Runs when the class is first initialised; if the library is absent, loadLibrary throws
        // UnsatisfiedLinkError and the activity cannot start.
        System.loadLibrary("NativeImageProcessor");
    }

    public FirstActivity()
    {
        // The callbacks are built in the constructor because these anonymous inner classes need
        // FirstActivity.this; each HomeFragment created below receives them.
        marketCallback = new NavigateCallback() {

            @Override
            public final void onNavigate()
            {
                openMarket();
            }
        }
;
        bannerCallback = new BannerAdCallback() {

            @Override
            public final void onShowBanner()
            {
                RelativeLayout relativelayout = (RelativeLayout)findCachedView(R.id.containerAd);
                // 0 is View.VISIBLE.
                relativelayout.setVisibility(0);
                AdView fb_banner = InterstitialAdManager.getInstance(FirstActivity.this).getBannerAd();
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise, so the banner is first detached from wherever an earlier call placed
                // it.
                if(fb_banner.getParent() != null)
                    ((ViewGroup)fb_banner.getParent()).removeView(fb_banner);
                ((RelativeLayout)findCachedView(R.id.containerAd)).addView(fb_banner);
                // loadAd runs on every call, so each show requests a new ad.
                fb_banner.loadAd();
            }
        }
;
        exitCallback = new DataCallback() {

            @Override
            public final void onSuccess()
            {
                // Success and failure both clear the flag: either way the fetch has reported back,
                // so onConnectivityChanged no longer repeats it.
                showExitAd = false;
            }

            @Override
            public final void onFailure()
            {
                showExitAd = false;
            }
        }
;
    }

    private void openMarket()
    {
        startActivity(new Intent(this, com.draronor.hd.vehiclehdphotoframes.vq2.activity.ApplicationMarketActivity.class));
    }

    private void showExitDialog()
    {
        // 1 is Window.FEATURE_NO_TITLE and has to be requested before setContentView;
        // FLAG_FULLSCREEN and a -1 by -1 (MATCH_PARENT) layout make the dialog cover the whole
        // screen.
        Dialog dialog = new Dialog(this, R.style.FullScreenDialogTheme);
        dialog.requestWindowFeature(1);
        Object obj = dialog.getWindow();
        ((Window) (obj)).setFlags(1024, 1024);
        obj = dialog.getWindow();
        ((Window) (obj)).setLayout(-1, -1);
        dialog.setContentView(R.layout.dialog_close_ads);
        ((ImageView)dialog.findViewById(R.id.img_close)).setOnClickListener(new DismissClickListener(dialog));
        ((ImageView)dialog.findViewById(R.id.img_ok)).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // Confirming the exit dismisses the dialog before finishing, so it is not left
                // attached to a finishing activity.
                dialog.dismiss();
                finish();
            }
        }
);
        obj = (RecyclerView)dialog.findViewById(R.id.recyclerViewAds);
        ((RecyclerView) (obj)).setLayoutManager(new GridLayoutManager(this, 3, 1, false));
        ((RecyclerView) (obj)).setAdapter(new AppsAdapter(this));
        dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

            @Override
            public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
            {
                // 4 is KeyEvent.KEYCODE_BACK, so back inside the dialog exits this screen rather
                // than just closing the dialog; returning true for every key stops the dialog's
                // own key handling, including its back-to-cancel.
                if(i == 4)
                {
                    finish();
                    dialog.dismiss();
                }
                return true;
            }
        }
);
        dialog.show();
    }

    @Override
    public final void onLoadStarted()
    {
    }

    @Override
    public final void onLoadFinished()
    {
        // Clears the flag so that a later return of connectivity does not start another fetch and
        // fragment rebuild.
        showExitAd = false;
    }

    @Override
    public final void onLoadFailed()
    {
    }

    @Override
    public final void onConnectivityChanged(boolean flag)
    {
        // Without showExitAd, every reconnect would refetch and replace the fragment.
        // commitAllowingStateLoss is used because this can arrive after the activity's state is
        // saved, when a plain commit would throw.
        if(flag && showExitAd)
        {
            DataUpdateManager.INSTANCE.connectivityAvailable(this, exitCallback, false, this);
            HomeFragment homefragment = new HomeFragment(marketCallback, bannerCallback);
            getSupportFragmentManager().beginTransaction().replace(R.id.frmContainer, homefragment, null).commitAllowingStateLoss();
        }
    }

    // Looks a view up once and keeps it by id
    @Override
    public View findCachedView(int i)
    {
        if(viewCache2 == null)
            viewCache2 = new HashMap();
        // As in the interstitial's lookup, a null result is stored but looked up again on the next
        // call.
        View view = (View)viewCache2.get(Integer.valueOf(i));
        if(view == null)
        {
            view = findViewById(i);
            viewCache2.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public final void onBackPressed()
    {
        AdsResponse appsResponse = HomeFragment.companion.getAppsResponse();
        // When the back-ads list exists, a list of two ads shows the dialog while an empty list
        // falls through to the normal back handling; if there is no response or no list at this
        // first check, the normal handling runs directly.
        if((appsResponse != null ? appsResponse.getAdvBackDetails() : null) != null)
        {
            AdsResponse response = HomeFragment.companion.getAppsResponse();
            // The response is read again, and if it has gone in between, the dialog is shown
            // anyway.
            if(response == null)
            {
                showExitDialog();
                return;
            }
            ArrayList<AdsResponse.AdsBanner> arraylist = response.getAdvBackDetails();
            if(arraylist == null || arraylist.size() != 0)
            {
                showExitDialog();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public final void onClick(View view)
    {
        Integer obj;
        // A null view gives a null id and nothing happens; among ids, this method handles
        // text_privacy alone.
        if(view != null)
            obj = Integer.valueOf(view.getId());
        else
            obj = null;
        if(obj == null)
            return;
        if(obj.intValue() == R.id.text_privacy)
        {
            ResourceConfig config = DataUpdateManager.INSTANCE.getData();
            // The policy has to be both present and non-empty before it is parsed; for null or an
            // empty string the toast shows instead. Each step reads the config from
            // DataUpdateManager anew.
            if((config != null ? config.getPolicy() : null) != null)
            {
                ResourceConfig config1 = DataUpdateManager.INSTANCE.getData();
                if(!TextUtils.isEmpty(config1 != null ? config1.getPolicy() : null))
                {
                    ResourceConfig config2 = DataUpdateManager.INSTANCE.getData();
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(config2 != null ? config2.getPolicy() : null)));
                    return;
                }
            }
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, "Privacy Policy Not Available Right Now", 0).show();
        }
    }

    @Override
    @SuppressLint("PackageManagerGetSignatures")
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_first);
        Bundle extras = null;
        // Without extras, none of the DataUpdateManager setters below are called, so its values
        // are left as they were.
        if(getIntent() != null)
        {
            Intent intent = getIntent();
            extras = intent.getExtras();
        }
        if(extras != null)
        {
            DataUpdateManager.INSTANCE.setUpdateRequired(extras.getBoolean("isUpdateAvailable", false));
            DataUpdateManager dataupdatemanager = DataUpdateManager.INSTANCE;
            // Missing version extras default to 0.0.0, and a missing package extra defaults to
            // this app's own package name.
            String s = extras.getString("localVCode", "0.0.0");
            dataupdatemanager.setAppVersion(s);
            dataupdatemanager = DataUpdateManager.INSTANCE;
            s = extras.getString("localCVCode", "0.0.0");
            dataupdatemanager.setServerVersion(s);
            dataupdatemanager = DataUpdateManager.INSTANCE;
            s = extras.getString("app_pckg", getPackageName());
            dataupdatemanager.setExtraParams(s);
        }
        getWindow().setFlags(1024, 1024);
        // permitAll lets main-thread disk and network calls pass without StrictMode flagging them,
        // and a VmPolicy built with no detections enables no VM checks.
        StrictMode.ThreadPolicy policy = (new StrictMode.ThreadPolicy.Builder()).permitAll().build();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setThreadPolicy(policy);
        StrictMode.setVmPolicy(builder.build());
        // These options name the smaller loading and no-image drawables, not the full-screen ones
        // the interstitial uses.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        HomeFragment homefragment = new HomeFragment(marketCallback, bannerCallback);
        // A plain commit is used here since onCreate runs before any state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.frmContainer, homefragment, null).commit();
        PermissionManager.INSTANCE.requestPermissions(this);
        // Starting offline sets showExitAd, so a reconnection reported to onConnectivityChanged
        // repeats the fetch and rebuilds the fragment.
        if(!ConnectivityReceiver.Companion.isOnline())
            showExitAd = true;
        // Skipped when DataUpdateManager already holds data; exitCallback clears showExitAd when
        // the fetch reports back.
        if(DataUpdateManager.INSTANCE.getData() == null)
            DataUpdateManager.INSTANCE.connectivityAvailable(this, exitCallback, false, this);
        ((TextView)findCachedView(R.id.text_privacy)).setOnClickListener(this);
    }

    @Override
    protected final void onDestroy()
    {
        // commitAllowingStateLoss is used because by onDestroy the state has usually been saved,
        // and a plain commit could then throw.
        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.frmContainer)).commitAllowingStateLoss();
        super.onDestroy();
    }

    @Override
    protected final void onResume()
    {
        super.onResume();
        // Set again on each resume, so connectivity changes go to this instance.
        ConnectivityReceiver.Companion.setListener(this);
    }

    private final NavigateCallback marketCallback;
    private final BannerAdCallback bannerCallback;
    private DataCallback exitCallback;
    /**
     * True from an offline start until a fetch reports back through exitCallback or
     * onLoadFinished.
     */
    private boolean showExitAd;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private HashMap viewCache2;
    public static final Companion Companion = new Companion();


    /**
     * Holds no members; the private constructor leaves the static field as its only instance.
     */
    public static final class Companion
    {

        private Companion()
        {
        }

    }


    /**
     * Implemented here by bannerCallback, which HomeFragment receives in its constructor.
     */
    public interface BannerAdCallback
    {

        void onShowBanner();
    }


    /**
     * Implemented here by marketCallback, which opens ApplicationMarketActivity.
     */
    public interface NavigateCallback
    {

        void onNavigate();
    }

}
