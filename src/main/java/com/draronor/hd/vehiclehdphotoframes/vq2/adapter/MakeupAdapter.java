/*
 * Lists makeup entries from the shared resource configuration held by DataUpdateManager in a
 * RecyclerView, showing each entry's dir text and a fixed sticker icon. The item count and the
 * text are read from that configuration on every call, so it must be loaded before the list is
 * laid out or a NullPointerException is thrown. Binding hides the progress bar, plays a slide
 * animation chosen by the order of binds, and wires an image click that reports the holder's
 * current adapter position to the MakeupSelectedListener given at construction.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.draronor.hd.vehiclehdphotoframes.network.model.MakeupDetail;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

final public class MakeupAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final MakeupAdapter.MakeupSelectedListener listener;
    /**
     * Position of the most recently bound item, shared by all holders of this adapter; bind
     * compares against it to pick the slide animation.
     */
    private int lastPosition = 0;

    public MakeupAdapter(Context context, MakeupAdapter.MakeupSelectedListener makeupSelectedListener) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(makeupSelectedListener, "makeupSelectedListener");
        this.context = context;
        this.listener = makeupSelectedListener;
    }

    @Override
    public int getItemCount() {
        // Read fresh each time, so a replaced configuration changes the count on the next layout
        // pass; a null configuration or null makeup list throws instead of giving zero.
        ResourceConfig data = DataUpdateManager.INSTANCE.getData();
        if (data == null) Intrinsics.throwNpe();
        ArrayList<MakeupDetail> makeups = data.getMakeupDetails();
        if(makeups == null) Intrinsics.throwNpe();
        return makeups.size();
    }

    // Adapter callbacks forwarding to the typed holder methods
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((MakeupAdapter.MakeupViewHolder) holder, position);
    }

    public MakeupAdapter.MakeupViewHolder createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflated with attach set to false because RecyclerView attaches the returned holder's
        // view itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.overlay_adapter_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(this\u2026pter_item, parent, false)");
        return new MakeupAdapter.MakeupViewHolder(view);
    }

    public void bind(final MakeupAdapter.MakeupViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Uses left_to_right when the bound position is past the last bound one and right_to_left
        // otherwise, equal included: binding 5 after 4 gives left_to_right, binding 3 after 5
        // gives right_to_left.
        Animation animation = position > this.lastPosition ? AnimationUtils.loadAnimation(this.context, R.anim.left_to_right) : AnimationUtils.loadAnimation(this.context, R.anim.right_to_left);
        holder.itemView.startAnimation(animation);
        this.lastPosition = position;
        // A new listener replaces the one from the holder's previous item on every bind; it reads
        // getAdapterPosition at click time, so inserts or removals since binding are reflected in
        // the reported position.
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                MakeupAdapter.this.getListener(MakeupAdapter.this).onMakeupSelected(holder.getAdapterPosition());
            }
        });
        // No image is loaded for makeup items, so the progress bar stays hidden.
        holder.getProgressBar().setVisibility(View.GONE);
        TextView textView = holder.getTextView();
        ResourceConfig resourceConfig = DataUpdateManager.INSTANCE.getData();
        if (resourceConfig == null) Intrinsics.throwNpe();
        ArrayList<MakeupDetail> makeupDetails = resourceConfig.getMakeupDetails();
        if(makeupDetails == null) Intrinsics.throwNpe();
        // Indexes the makeup list by getAdapterPosition rather than the position argument.
        textView.setText(makeupDetails.get(holder.getAdapterPosition()).getDir());
        ImageView imageView;
        int iconRes;
        // Only the first entry gets the male sticker; every later entry, such as positions 1 and
        // 2, gets the female one.
        if (holder.getAdapterPosition() == 0) {
            imageView = holder.getImageView();
            iconRes = R.drawable.sticker_male;
        } else {
            imageView = holder.getImageView();
            iconRes = R.drawable.sticker_female;
        }

        imageView.setImageResource(iconRes);
    }

    public interface MakeupSelectedListener {
        void onMakeupSelected(int position);
    }

    /**
     * Looks up the image, text and progress views once per inflated item; each lookup throws if
     * the layout lacks that id.
     */
    public final class MakeupViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView textView;
        private final ProgressBar progressBar;

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getTextView() {
            return this.textView;
        }

        public MakeupViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View imageViewRef = itemView.findViewById(R.id.imageView);
            Intrinsics.checkExpressionValueIsNotNull(imageViewRef, "itemView.findViewById(R.id.imageView)");
            this.imageView = (ImageView) imageViewRef;
            View textViewRef = itemView.findViewById(R.id.textView);
            Intrinsics.checkExpressionValueIsNotNull(textViewRef, "itemView.findViewById(R.id.textView)");
            this.textView = (TextView) textViewRef;
            View progressBarRef = itemView.findViewById(R.id.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBarRef, "itemView.findViewById(R.id.progressBar)");
            this.progressBar = (ProgressBar) progressBarRef;
        }
    }

    /**
     * Static accessor through which the anonymous click listener reaches the private listener
     * field.
     */
    public static final MakeupAdapter.MakeupSelectedListener getListener(MakeupAdapter adapter) {
        return adapter.listener;
    }
}
