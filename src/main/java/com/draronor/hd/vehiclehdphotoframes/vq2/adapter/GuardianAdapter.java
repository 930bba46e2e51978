/*
 * Lists the entries of the loaded config's makeup detail list, one row per entry. Each row shows
 * the entry's category name and the first image of its guardian list, fetched from a fixed server
 * path by Universal Image Loader. Tapping a row's image reports the row's current adapter position
 * to the OverlaySelectionListener given at construction. The count and each bind read
 * DataUpdateManager's shared data afresh, so that data must be loaded before the list is shown,
 * and a changed list takes effect at the next count or bind. Each bind also plays a slide-in
 * animation whose direction depends on the previously bound position.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.network.model.MakeupgDetail;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class GuardianAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    /**
     * Shared by every row. It shows no_image while loading, for an empty URI and on failure,
     * caches in memory and on disk, honours EXIF orientation and decodes full ARGB_8888 bitmaps.
     */
    private final com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private final OverlaySelectionListener listener;
    /**
     * Position bound most recently, starting at 0. The next bind compares against it to pick the
     * animation direction.
     */
    private int lastPosition;

    /**
     * Holds the row's image, category label and progress bar, each looked up once when the row
     * view is created.
     */
    public final class OverlayViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final ProgressBar progressBar;
        private final TextView textView;

        public OverlayViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            View findViewById = view.findViewById(R.id.imageView);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.imageView)");
            this.imageView = (ImageView) findViewById;
            findViewById = view.findViewById(R.id.textView);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.textView)");
            this.textView = (TextView) findViewById;
            findViewById = view.findViewById(R.id.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.progressBar)");
            this.progressBar = (ProgressBar) findViewById;
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }

    /**
     * Receives the adapter position of a tapped category image.
     */
    public static interface OverlaySelectionListener {
        void onSelected(int position);
    }

    public GuardianAdapter(Activity activity, OverlaySelectionListener guardianSelectedListener)  {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(guardianSelectedListener, "guardianSelectedListener");
        this.activity = activity;
        this.listener = guardianSelectedListener;

        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        Intrinsics.checkExpressionValueIsNotNull(options, "DisplayImageOptions.Buil…888)\n            .build()");
        this.displayOptions = options;
    }

    /**
     * Static accessor through which the click listeners created in bindHolder reach the adapter's
     * listener.
     */
    public static final OverlaySelectionListener getSelectionListener(GuardianAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((OverlayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return this.createHolder(parent, position);
    }

    @Override
    public int getItemCount() {
        // Missing config data or a missing makeup detail list throws a null-pointer exception here
        // instead of giving zero rows.
        ResourceConfig arrayList = DataUpdateManager.INSTANCE.getData();
        if (arrayList == null) {
            Intrinsics.throwNpe();
        }
        ArrayList<MakeupgDetail> makeupgDetails = arrayList.getMakeupgDetails();
        if (makeupgDetails == null) {
            Intrinsics.throwNpe();
        }
        return makeupgDetails.size();
    }

    public void bindHolder(final OverlayViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // A position larger than the last bind plays left_to_right, otherwise right_to_left. For
        // example, binding 4 after 3 slides left to right, and then binding 2 slides right to
        // left.
        Animation startAnimation = AnimationUtils.loadAnimation(this.activity, position > this.lastPosition ? R.anim.left_to_right : R.anim.right_to_left);
        holder.itemView.startAnimation(startAnimation);
        this.lastPosition = position;
        // Replaced on every bind, so a recycled holder reports its new row. The position is read
        // at tap time through getAdapterPosition, which can differ from the bound position after
        // changes and is -1 when the row has no adapter position.
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                GuardianAdapter.getSelectionListener(GuardianAdapter.this).onSelected(holder.getAdapterPosition());
            }
        });
        // Starts hidden; OverlayImageListener shows it once the load begins.
        holder.getProgressBar().setVisibility(View.GONE);

        TextView textView = holder.getTextView();
        ResourceConfig arrayList = DataUpdateManager.INSTANCE.getData();
        if (arrayList == null) {
            Intrinsics.throwNpe();
        }
        ArrayList<MakeupgDetail> makeupgDetails = arrayList.getMakeupgDetails();
        if (makeupgDetails == null) {
            Intrinsics.throwNpe();
        }
        // The label comes from the same entry as the image below, but it is set before and outside
        // the try block.
        textView.setText(makeupgDetails.get(position).getCategory());
        try {
            com.nostra13.universalimageloader.core.ImageLoader instance = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            // The image URL is the fixed server base path followed by the stored relative path.
            StringBuilder append = new StringBuilder().append("http://frames.example/appManagement/");
            ResourceConfig resourceConfig = DataUpdateManager.INSTANCE.getData();
            if (resourceConfig == null) {
                Intrinsics.throwNpe();
            }
            ArrayList<MakeupgDetail> makeupgDetails2 = resourceConfig.getMakeupgDetails();
            if (makeupgDetails2 == null) {
                Intrinsics.throwNpe();
            }
            // Guardian list for this row. Its first element becomes the image path, so an empty
            // list throws IndexOutOfBounds, which the catch below prints, and the image view is
            // left as it was.
            ArrayList<String> makeupgDetails3 = makeupgDetails2.get(position).getGuardian();
            if (makeupgDetails3 == null) {
                Intrinsics.throwNpe();
            }
            // The first guardian image serves as the category preview
            instance.displayImage(append.append(makeupgDetails3.get(0)).toString(), holder.getImageView(), this.displayOptions, new OverlayImageListener(holder), OverlayNoOpLoadingListener.INSTANCE);
        } catch (OutOfMemoryError e) {
        } catch (Exception e2) {
            // Other failures are printed and the row keeps its label; an OutOfMemoryError is
            // swallowed by the catch above without logging.
            e2.printStackTrace();
        }
    }

    public OverlayViewHolder createHolder(ViewGroup parent, int position) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Uses the row layout overlay_adapter_item, not attached to the parent because
        // RecyclerView attaches it.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.overlay_adapter_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(this…pter_item, parent, false)");
        return new OverlayViewHolder(inflate);
    }
}
