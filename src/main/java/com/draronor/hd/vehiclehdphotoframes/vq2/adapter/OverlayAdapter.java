/*
 * Lists the overlay categories from DataUpdateManager's overlayDetails in a RecyclerView. Each row
 * shows the category name and an icon loaded through Universal Image Loader. A tap reports the row
 * position to the OverlaySelectedListener without keeping any selection state. Rows slide in with
 * a direction chosen from the previous bind, an OverlayImageLoadListener drives each row's
 * progress bar, and the divider is hidden on the last row.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;

public final class OverlayAdapter extends RecyclerView.Adapter {
    /**
     * Position bound most recently; binding a higher position uses left_to_right, and any other
     * position uses right_to_left.
     */
    private int lastPosition;
    private final Activity activity;
    private final OverlaySelectedListener listener;
    private final DisplayImageOptions displayOptions;

    @Override
    public int getItemCount() {
        // The row count follows the shared overlayDetails list, which bind also indexes.
        return DataUpdateManager.INSTANCE.getData().getOverlayDetails().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((OverlayViewHolder) holder, position);
    }

    public void bind(final OverlayViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        Animation animIn = AnimationUtils.loadAnimation(activity, (position > lastPosition) ? R.anim.left_to_right : R.anim.right_to_left);
        holder.itemView.startAnimation(animIn);
        lastPosition = position;
        // The view id is set to the position, mirroring the frame list, although no handler here
        // reads it.
        holder.getImageView().setId(position);

        // Every row gets the invisible stroke; overlays never show a selection outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.getImageView().setBackground(activity.getResources().getDrawable(R.drawable.stroke_invisible, null));
        } else {
            holder.getImageView().setBackground(activity.getResources().getDrawable(R.drawable.stroke_invisible));
        }

        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only the adapter position is passed on; selection handling is left to the
                // listener.
                listener.onOverlaySelected(holder.getAdapterPosition());
            }
        });
        // The bar starts hidden, and the load listener shows it once the image load actually
        // starts.
        holder.getProgressBar().setVisibility(View.GONE);
        // The text and icon are read by adapter position, which at bind time matches the position
        // argument.
        holder.getTextView().setText(DataUpdateManager.INSTANCE.getData().getOverlayDetails().get(holder.getAdapterPosition()).getCatName());
        try {
            // The icon URL is the fixed base plus the category's icon path. An OutOfMemoryError
            // here is ignored.
            ImageLoader.getInstance().displayImage("http://frames.example/appManagement/" + DataUpdateManager.INSTANCE.getData().getOverlayDetails().get(holder.getAdapterPosition()).getCatIcon(), holder.getImageView(), displayOptions, new OverlayImageLoadListener(holder), OverlayNoOpImageListener.instance);
        } catch (OutOfMemoryError oo) {

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The last item has no divider below it
        if (position == DataUpdateManager.INSTANCE.getData().getOverlayDetails().size() - 1) {
            holder.getDivider().setVisibility(View.GONE);
            return;
        }
        // Visibility is set in both directions because a recycled holder that last showed the
        // final row would otherwise keep its divider hidden; with 5 overlays, row 4 hides it and
        // rows 0 to 3 show it.
        holder.getDivider().setVisibility(View.VISIBLE);
    }

    public OverlayViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.overlay_adapter_item, parent, false);
        return new OverlayViewHolder(itemView);
    }

    /**
     * These image options are identical to the frame list's: no_image as the placeholder, caching
     * in memory and on disk, EXIF orientation, and ARGB_8888 decoding.
     */
    public OverlayAdapter(Activity activity, OverlaySelectedListener overlaySelectedListener) {
        this.activity = activity;
        listener = overlaySelectedListener;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        displayOptions = options;
    }

    public interface OverlaySelectedListener {
        /**
         * Receives the adapter position of the tapped overlay category.
         */
        void onOverlaySelected(int index);
    }

    /**
     * Caches the image, name text, progress bar and divider from overlay_adapter_item.
     */
    public final class OverlayViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView textView;
        private final ProgressBar progressBar;
        private final View divider;

        public final ProgressBar getProgressBar() {
            return progressBar;
        }

        public final View getDivider() {
            return divider;
        }

        public final ImageView getImageView() {
            return image;
        }

        public final TextView getTextView() {
            return textView;
        }

        public OverlayViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.imageView);
            image = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.textView);
            textView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.progressBar);
            progressBar = (ProgressBar) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.divider);
            divider = findViewById4;
        }
    }
}
