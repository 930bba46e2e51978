/*
 * Shows a full-screen house ad, taken from HomeFragment.companion's current ad, and closes at once
 * when there is none. onCreate sets up the layout. It makes a touch on the ad image open that ad's
 * link through StoreNavigator and then finish, and makes the close button finish. It then asks
 * ImageLoader for the ad picture, built from a fixed server prefix plus the ad's name. The load
 * callbacks hide the progress bar and set the ad view's background to either the loaded bitmap or
 * a fallback drawable. Every view lookup goes through findCachedView.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draronor.hd.vehiclehdphotoframes.network.model.AdsResponse;
import com.draronor.hd.vehiclehdphotoframes.apphub.HomeFragment;
import com.draronor.hd.vehiclehdphotoframes.core.management.StoreNavigator;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.widgets.CustomImgWidget;

import java.util.HashMap;

public final class CustomInterstitialActivity extends AppCompatActivity
{

    public CustomInterstitialActivity()
    {
    }

    // Looks a view up once and keeps it by id
    public View findCachedView(int i)
    {
        // The map is created lazily on the first lookup and is keyed by the boxed id.
        if(viewCache == null)
            viewCache = new HashMap();
        View view1 = (View)viewCache.get(Integer.valueOf(i));
        View view = view1;
        // A null result is stored too, but get then returns null again, so an id missing from the
        // layout is searched afresh on every call rather than remembered.
        if(view1 == null)
        {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // brought back after the process was ended, the house ad is no longer known: nothing to show
        if(HomeFragment.companion.getCurrentAd() == null)
        {
            // finish() alone does not stop onCreate, so the return keeps the code below, which
            // reads getCurrentAd() with no null check, from running.
            finish();
            return;
        }
        setContentView(R.layout.full_screen_ad);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, passed as both value and mask, so
        // the status bar is hidden while the ad shows.
        getWindow().setFlags(1024, 1024);
        ((CustomImgWidget)findCachedView(R.id.imgFullAd)).setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public final boolean onTouch(View view, MotionEvent motionevent)
            {
                // one tap brings a down, moves and an up: the store opens once, on the down
                if(motionevent.getAction() != MotionEvent.ACTION_DOWN)
                    return true;
                // The ad is read again at tap time rather than captured in onCreate, so the link
                // opened is the one current when the user taps.
                StoreNavigator.Companion applicationmarket = StoreNavigator.INSTANCE;
                Activity activity = CustomInterstitialActivity.this;
                AdsResponse.AdsBanner companion = HomeFragment.companion.getCurrentAd();
                applicationmarket.openAppPage(activity, companion.getLink());
                // Finishing right after launching the store removes the ad screen, so returning
                // from the store does not land on it again.
                finish();
                // Returning true for every action consumes the whole gesture, so the view's own
                // touch and click handling never runs.
                return true;
            }
        }
);
        ((ImageView)findCachedView(R.id.imgClose)).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                finish();
            }
        }
);
        // The ad's name is appended to the prefix as is, with no encoding; the check at the top of
        // onCreate makes getCurrentAd() non-null here.
        String s = (new StringBuilder("http://appserver.example/appManagement/")).append(HomeFragment.companion.getCurrentAd().getName()).toString();
        try
        {
            // loadImage only starts the request, and the result arrives later in one of the
            // listener methods, so the catches below cover failures raised while starting it, not
            // those inside the callbacks.
            ImageLoader.getInstance().loadImage(s, imageOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

                // Loading failed: hide the progress and show the fallback image
                @Override
                public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
                {
                    ProgressBar progressbar = (ProgressBar)findCachedView(R.id.progressBar1);
                    // 8 is View.GONE, so the spinner stops taking layout space once loading ends,
                    // whichever way it ends.
                    progressbar.setVisibility(8);
                    CustomImgWidget customimgwidget;
                    Drawable drawable;
                    // SDK 21 added getDrawable(int, Theme), and older releases only have the
                    // one-argument form; a null theme resolves the drawable without theme
                    // attributes.
                    if(Build.VERSION.SDK_INT > 20)
                    {
                        customimgwidget = (CustomImgWidget)findCachedView(R.id.imgFullAd);
                        drawable = getResources().getDrawable(R.drawable.no_image_full, null);
                    } else
                    {
                        customimgwidget = (CustomImgWidget)findCachedView(R.id.imgFullAd);
                        drawable = getResources().getDrawable(R.drawable.no_image_full);
                    }
                    // Both this path and the success path set the widget's background, not its
                    // image source.
                    customimgwidget.setBackground(drawable);
                }

                // Loading finished: hide the progress and show the loaded image
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap)
                {
                    ProgressBar progressbar = (ProgressBar)findCachedView(R.id.progressBar1);
                    progressbar.setVisibility(8);
                    CustomImgWidget customimgwidget = (CustomImgWidget)findCachedView(R.id.imgFullAd);
                    // Wrapping the bitmap with the activity's Resources gives the drawable the
                    // screen's density for scaling.
                    customimgwidget.setBackground(new BitmapDrawable(getResources(), bitmap));
                }
            }
);
        }
        catch(OutOfMemoryError outofmemoryerror)
        {
            // Both catches only hide the spinner, leaving the ad view without a picture while the
            // close button still works.
            ProgressBar gressbar = (ProgressBar)findCachedView(R.id.progressBar1);
            gressbar.setVisibility(8);
        }
        catch(Exception exception)
        {
            ProgressBar gressbar1 = (ProgressBar)findCachedView(R.id.progressBar1);
            gressbar1.setVisibility(8);
        }
    }

    private HashMap viewCache;
    /**
     * Built when the instance is created, before onCreate runs, it names the full-screen loading
     * and fallback drawables, caches results in memory and on disk, applies EXIF orientation and
     * decodes in ARGB_8888.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading_full).showImageForEmptyUri(R.drawable.no_image_full)
            .showImageOnFail(R.drawable.no_image_full).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

}
