/*
 * Shows the overlay images of one category, chosen by index when the adapter is built, from the
 * loaded config's overlay detail list. The path list is captured once in the constructor, so later
 * changes to the config's data do not reach it. Each bind resets the image's background and id and
 * plays a slide animation chosen from the last bound position. It also wires a tap that reports
 * the current adapter position to the FrameSelectionListener, and starts an image load whose
 * progress bar FrameImageListener drives.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.network.model.OverlayCategory;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayFramesAdapter extends RecyclerView.Adapter {
    /**
     * Relative image paths for the chosen category, held by reference from the config object.
     */
    private final ArrayList<String> imageUrls;
    private final Context context;
    private final com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private final FrameSelectionListener listener;
    /**
     * Most recently bound position, starting at 0, used to pick the animation direction.
     */
    private int lastPosition;

    public final class FrameViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final ProgressBar progressBar;

        public FrameViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            View findViewById = view.findViewById(R.id.imageView);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.imageView)");
            this.imageView = (ImageView) findViewById;
            findViewById = view.findViewById(R.id.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.progressBar)");
            this.progressBar = (ProgressBar) findViewById;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }
    }

    public static interface FrameSelectionListener {
        void onSelected(int position);
    }

    /**
     * cat must be a valid index into the overlay detail list. Missing config data or a missing
     * list throws a null-pointer exception, and an out-of-range cat throws IndexOutOfBounds; both
     * happen in the constructor.
     */
    public OverlayFramesAdapter(Context context, int cat, FrameSelectionListener subOverlaySelectedListener)  {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(subOverlaySelectedListener, "subOverlaySelectedListener");
        this.context = context;
        this.listener = subOverlaySelectedListener;

        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        Intrinsics.checkExpressionValueIsNotNull(options, "DisplayImageOptions.Buil…888)\n            .build()");
        this.displayOptions = options;

        ResourceConfig arrayList = DataUpdateManager.INSTANCE.getData();
        if (arrayList == null) {
            Intrinsics.throwNpe();
        }
        ArrayList<OverlayCategory> overlayDetails = arrayList.getOverlayDetails();
        if (overlayDetails == null) {
            Intrinsics.throwNpe();
        }
        this.imageUrls = overlayDetails.get(cat).getOverlays();
    }

    public static final FrameSelectionListener getSelectionListener(OverlayFramesAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((FrameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return this.createHolder(parent, position);
    }

    @Override
    public int getItemCount() {
        // A null overlay list for the category surfaces here as a null-pointer exception, not as
        // zero rows.
        if (this.imageUrls == null) {
            Intrinsics.throwNpe();
        }
        return this.imageUrls.size();
    }

    public void bindHolder(final FrameViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // A larger position than the previous bind plays left_to_right, otherwise right_to_left;
        // binding row 2 after row 5 slides right to left.
        Animation startAnimation = AnimationUtils.loadAnimation(this.context, position > this.lastPosition ? R.anim.left_to_right : R.anim.right_to_left);
        holder.itemView.startAnimation(startAnimation);
        this.lastPosition = position;
        // Overwrites the image view's layout id with the row position, so the ids run 0, 1, 2 and
        // so on down the list.
        holder.getImageView().setId(position);
        // The background is reset to stroke_invisible on every bind, so a recycled view does not
        // keep a background set while it showed another row. API 23 and later use the overload
        // that takes a theme, passed as null.
        if (Build.VERSION.SDK_INT >= 23) {
            holder.getImageView().setBackground(this.context.getResources().getDrawable(R.drawable.stroke_invisible, null));
        } else {
            holder.getImageView().setBackground(this.context.getResources().getDrawable(R.drawable.stroke_invisible));
        }
        // Replaced on every bind. The position is read at tap time through getAdapterPosition,
        // which is -1 if the row has none.
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                OverlayFramesAdapter.getSelectionListener(OverlayFramesAdapter.this).onSelected(holder.getAdapterPosition());
            }
        });
        // Hidden until FrameImageListener reports that the load has started.
        holder.getProgressBar().setVisibility(View.GONE);
        try {
            // Indexes by getAdapterPosition rather than the position argument. An index of -1 or
            // past the list throws, the catch prints it, and no load starts. An OutOfMemoryError
            // is swallowed without logging.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://frames.example/appManagement/" + this.imageUrls.get(holder.getAdapterPosition()), holder.getImageView(), this.displayOptions, new FrameImageListener(holder), NoOpLoadingListener.INSTANCE);
        } catch (OutOfMemoryError e) {
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public FrameViewHolder createHolder(ViewGroup parent, int position) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Uses the row layout frames_adapter_item, inflated without attaching because RecyclerView
        // attaches it.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.frames_adapter_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(this…pter_item, parent, false)");
        return new FrameViewHolder(inflate);
    }
}
