/*
 * Lists the promoted apps in HomeFragment.companion's apps response. Each row shows the app icon
 * loaded through ImageLoader, the app name and a randomly picked gradient background. Tapping a
 * row opens the banner's link through StoreNavigator. The adapter keeps no copy of the list:
 * getItemCount, binding and the click handler each re-read the shared response, so that response
 * must stay in step with what the adapter was last notified about.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.apphub.HomeFragment;
import com.draronor.hd.vehiclehdphotoframes.core.management.GradientDrawableFactory;
import com.draronor.hd.vehiclehdphotoframes.core.management.StoreNavigator;
import com.draronor.hd.vehiclehdphotoframes.network.model.AdsResponse;

import java.util.ArrayList;

public final class AppsAdapter extends RecyclerView.Adapter {

    private ArrayList<GradientDrawable> gradientDrawables;

    private final Activity activity;
    private final com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public AppsAdapter(Activity activity) {
        super();
        this.activity = activity;

        // Shows the no_image drawable while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, EXIF orientation is applied, and bitmaps are decoded as
        // ARGB_8888 at 4 bytes per pixel.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

    }

    /**
     * Gives the row click listener access to the adapter's activity.
     */
    public static final Activity getActivity(AppsAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when either the response or its banner list is null, for example before the
        // response has loaded, and the list size otherwise.
        AdsResponse response = HomeFragment.companion.getAppsResponse();

        ArrayList<AdsResponse.AdsBanner> adsBanners = null;
        if (response != null)
            adsBanners = response.getAdvBackDetails();

        if (adsBanners == null)
            return 0;
        return adsBanners.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AppsAdapter.AppHolder) holder, position);
    }

    /**
     * Sets the click action, the background, the icon and the name for one row. The icon and name
     * are looked up with getAdapterPosition rather than with the position argument.
     */
    public void bindHolder(AppHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StoreNavigator.Companion navigator = StoreNavigator.Companion;

                Activity activity = AppsAdapter.getActivity(AppsAdapter.this);

                AdsResponse adsResponse = HomeFragment.companion.getAppsResponse();

                ArrayList<AdsResponse.AdsBanner> adsBanners = null;
                if (adsResponse != null)
                    adsBanners = adsResponse.getAdvBackDetails();
                // The position is read when the row is tapped, so the link matches the row's
                // position at that moment.
                navigator.openAppPage(activity, adsBanners.get(holder.getAdapterPosition()).getLink());
            }
        });

        // A fresh list of drawables is built on every bind and replaces the previous one.
        this.gradientDrawables = new GradientDrawableFactory().createDrawables(activity);

        // Math.random() falls in [0, 1), so the index is always 0 to 5; for example 0.83 * 6 =
        // 4.98, which truncates to 4. The factory list therefore needs at least six entries, and
        // the background changes whenever a row is rebound.
        int random = (int) (Math.random() * 6);
        Log.e("random no", "" + random);


        View view = holder.itemView;
        ArrayList<GradientDrawable> gradientSelectors = this.gradientDrawables;
        view.setBackground(gradientSelectors.get(random));

        try {

            // The icon URL is the banner's icon field appended to a fixed catalog path.
            String urlIcon = "http://catalog.example/appManagement/" + HomeFragment.companion.getAppsResponse().getAdvBackDetails().get(holder.getAdapterPosition()).getIcon();
            // Both listeners passed here do nothing, so progress, completion and failure are only
            // handled by the display options.
            ImageLoader.getInstance().displayImage(urlIcon, holder.getImageView(), displayOptions, new AppsImageListener(), AppsProgressListener.INSTANCE);

        } catch (OutOfMemoryError outOfMemoryError) {
            // The icon is skipped when memory runs out
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The name is set outside the try, so it still appears when the icon load throws.
        holder.getNameView().setText(HomeFragment.companion.getAppsResponse().getAdvBackDetails().get(holder.getAdapterPosition()).getName());
    }

    public AppHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from((Context) activity).inflate(R.layout.layout_item_close_ads, parent, false);
        return new AppHolder(view);
    }

    /**
     * Looks up the icon and name views once per holder, so binding a row needs no further
     * findViewById calls.
     */
    public final class AppHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final TextView nameView;

        public AppHolder(View itemView) {
            super(itemView);


            View findViewById = itemView.findViewById(R.id.imageAppIcon);
            this.imageView = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.txtAppName);
            this.nameView = (TextView) findViewById2;

        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }
    }
}
