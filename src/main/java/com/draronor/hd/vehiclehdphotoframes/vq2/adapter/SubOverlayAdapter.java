/*
 * Shows every guardian image of one makeup detail entry, chosen by index at construction, reusing
 * the frames_adapter_item row layout. GuardianAdapter previews the first element of the same list.
 * The path list is captured once in the constructor. Each bind plays a direction-based slide
 * animation, wires a tap that reports the current adapter position to the
 * SubOverlaySelectionListener, and loads the image, with SubOverlayImageListener driving the
 * progress bar.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.network.model.MakeupgDetail;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SubOverlayAdapter extends RecyclerView.Adapter {
    /**
     * Relative guardian image paths of the chosen entry, held by reference from the config object.
     */
    private final ArrayList<String> imageUrls;
    private final Context context;
    private final com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private final SubOverlaySelectionListener listener;
    /**
     * Most recently bound position, starting at 0, compared on each bind to choose the slide
     * direction.
     */
    private int lastPosition;

    public final class SubOverlayViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final ProgressBar progressBar;

        public SubOverlayViewHolder(View view) {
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

    public static interface SubOverlaySelectionListener {
        void onSelected(int position);
    }

    /**
     * cat must index an existing makeup detail entry. Missing config data or a missing list throws
     * a null-pointer exception, and an out-of-range cat throws IndexOutOfBounds, all in the
     * constructor.
     */
    public SubOverlayAdapter(Context context, int cat, SubOverlaySelectionListener subGuardianSelectedListener)  {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(subGuardianSelectedListener, "subGuardianSelectedListener");
        this.context = context;
        this.listener = subGuardianSelectedListener;

        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        Intrinsics.checkExpressionValueIsNotNull(options, "DisplayImageOptions.Buil…888)\n            .build()");
        this.displayOptions = options;
        ResourceConfig arrayList = DataUpdateManager.INSTANCE.getData();
        if (arrayList == null) {
            Intrinsics.throwNpe();
        }
        ArrayList<MakeupgDetail> makeupgDetails = arrayList.getMakeupgDetails();
        if (makeupgDetails == null) {
            Intrinsics.throwNpe();
        }
        this.imageUrls = makeupgDetails.get(cat).getGuardian();

    }

    public static final SubOverlaySelectionListener getSelectionListener(SubOverlayAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((SubOverlayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return this.createHolder(parent, position);
    }

    @Override
    public int getItemCount() {
        // A null guardian list surfaces here as a null-pointer exception rather than as zero rows.
        if (this.imageUrls == null) {
            Intrinsics.throwNpe();
        }
        return this.imageUrls.size();
    }

    public void bindHolder(final SubOverlayViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Binding a higher position than last time plays left_to_right, otherwise right_to_left.
        // Binding 1 after 0 slides left to right.
        Animation startAnimation = AnimationUtils.loadAnimation(this.context, position > this.lastPosition ? R.anim.left_to_right : R.anim.right_to_left);
        holder.itemView.startAnimation(startAnimation);
        this.lastPosition = position;
        // Replaced on every bind so a recycled holder reports its new row. The position is read at
        // tap time and is -1 if the row has no adapter position.
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SubOverlayAdapter.getSelectionListener(SubOverlayAdapter.this).onSelected(holder.getAdapterPosition());
            }
        });
        // Hidden until SubOverlayImageListener reports that the load has started.
        holder.getProgressBar().setVisibility(View.GONE);
        try {
            // The URL is the fixed server base path plus the path at getAdapterPosition. A bad
            // index throws, the catch prints it, and no load starts; an OutOfMemoryError is
            // swallowed silently.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://frames.example/appManagement/" + this.imageUrls.get(holder.getAdapterPosition()), holder.getImageView(), this.displayOptions, new SubOverlayImageListener(holder), SubOverlayNoOpLoadingListener.INSTANCE);
        } catch (OutOfMemoryError e) {
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public SubOverlayViewHolder createHolder(ViewGroup parent, int position) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Same row layout as OverlayFramesAdapter, inflated without attaching because RecyclerView
        // attaches it.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.frames_adapter_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(this…pter_item, parent, false)");
        return new SubOverlayViewHolder(inflate);
    }
}
