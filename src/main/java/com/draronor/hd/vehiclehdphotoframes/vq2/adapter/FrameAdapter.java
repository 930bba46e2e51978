/*
 * Shows the frame images from the shared data in a RecyclerView and keeps at most one of them
 * outlined as the current selection. The visible row count and each image URL come from
 * DataUpdateManager's frDetails list, and each image is shown through Universal Image Loader using
 * the options built in the constructor. A FrameImageLoadListener toggles each row's progress bar
 * while its image loads. Tapping a row loads the frame bitmap through ImageUrlManager, moves the
 * outline to the tapped view and reports the position to the BGSelectedListener. The selection is
 * held in static fields, so every FrameAdapter instance reads and writes the same selection.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.ImageUrlManager;

public final class FrameAdapter extends RecyclerView.Adapter {
    public static final Companion Companion = new Companion();
    @SuppressLint("StaticFieldLeak")
    private static ImageView selectedImage;
    private final Context context;
    private final BGSelectedListener listener;
    private final DisplayImageOptions displayOptions;
    /**
     * Position of the last frame whose bitmap loaded on click; it starts at 0, but nothing is
     * outlined until a click also sets selectedImage.
     */
    private static int selectedId;
    /**
     * Position bound most recently, compared against the next bind to choose the slide direction.
     */
    private int lastPosition;

    @Override
    public int getItemCount() {
        // The row count tracks the shared frDetails list, so any change to that list must be
        // followed by a notify call before the next layout.
        return DataUpdateManager.INSTANCE.getData().getFrDetails().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((FrameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bind(final FrameViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        // Binding position 5 after 4 slides left_to_right, and binding 2 after 7 slides
        // right_to_left; since lastPosition starts at 0, the very first bind of row 0 uses
        // right_to_left.
        Animation animIn = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.left_to_right : R.anim.right_to_left);
        holder.itemView.startAnimation(animIn);
        lastPosition = position;
        // The view id is set to the position so the click handler can read it back as the selected
        // id.
        holder.getImageView().setId(position);

        // Recycled holders may still carry the outline from another position, so the stroke is
        // cleared first and re-applied only for the selected row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.getImageView().setBackground(context.getResources().getDrawable(R.drawable.stroke_invisible, null));
        } else {
            holder.getImageView().setBackground(context.getResources().getDrawable(R.drawable.stroke_invisible));
        }


        // This restores the outline when the selected position scrolls back into view.
        if (selectedId == position && selectedImage != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.getImageView().setBackground(context.getResources().getDrawable(R.drawable.frame_stroke_visible, null));
            } else {
                holder.getImageView().setBackground(context.getResources().getDrawable(R.drawable.frame_stroke_visible));
            }

            // The view for this position may now be a different recycled holder, so the static
            // reference is moved to it.
            selectedImage = holder.getImageView();
        }



        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A holder that was removed from the adapter has no position, and tapping it does
                // nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Bitmap bitmap = null;
                try {
                    // The URL is the fixed base plus the frDetails entry for this row. The lambda
                    // re-runs this same click handler with the same view whenever loadCached
                    // chooses to invoke it.
                    bitmap = ImageUrlManager.instance.loadCached("http://frames.example/appManagement/" + DataUpdateManager.INSTANCE.getData().getFrDetails().get(holder.getAdapterPosition()), FrameAdapter.this, holder.getAdapterPosition(), () -> onClick(view));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Move the highlight only when the frame image could be loaded
                if (bitmap != null) {
                    // The outline is removed from the previously selected view before it moves.
                    if (Companion.getSelectedImage() != null) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Companion.getSelectedImage().setBackground(context.getResources().getDrawable(R.drawable.stroke_invisible, null));
                        } else {
                            Companion.getSelectedImage().setBackground(context.getResources().getDrawable(R.drawable.stroke_invisible));
                        }

                    }

                    selectedId = view.getId();
                    // The id of view was set to its position, so findViewById finds view itself
                    // first and the selection becomes the tapped image.
                    Companion.setSelectedImage((ImageView) view.findViewById(selectedId));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Companion.getSelectedImage().setBackground(context.getResources().getDrawable(R.drawable.frame_stroke_visible, null));
                    } else {
                        Companion.getSelectedImage().setBackground(context.getResources().getDrawable(R.drawable.frame_stroke_visible));
                    }

                }
                // The listener hears about every tap on a bound row, including taps whose bitmap
                // came back null.
                listener.onItemSelected(holder.getAdapterPosition());
            }
        });
        try {
            // An OutOfMemoryError from this call is ignored, and binding ends normally.
            ImageLoader.getInstance().displayImage("http://frames.example/appManagement/" + DataUpdateManager.INSTANCE.getData().getFrDetails().get(holder.getAdapterPosition()), holder.getImageView(), displayOptions, new FrameImageLoadListener(holder), FrameNoOpImageListener.instance);
        } catch (OutOfMemoryError oo) {

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public FrameViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.frames_adapter_item, parent, false);
        // Inflation uses parent for layout params but does not attach the view, which RecyclerView
        // requires.
        return new FrameViewHolder(itemView);
    }

    /**
     * Every load shows no_image while loading, for an empty URI and on failure. Results are cached
     * in memory and on disk, EXIF orientation is applied, and bitmaps are decoded as ARGB_8888.
     */
    public FrameAdapter(Context context, BGSelectedListener bGSelectedListener) {
        this.context = context;
        listener = bGSelectedListener;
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

    public interface BGSelectedListener {
        /**
         * Receives the adapter position of the tapped frame.
         */
        void onItemSelected(int index);
    }

    /**
     * Looks up the image and progress bar once from frames_adapter_item, so binding does no view
     * searches.
     */
    public final class FrameViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final ProgressBar progressBar;

        public final ImageView getImageView() {
            return image;
        }

        public final ProgressBar getProgressBar() {
            return progressBar;
        }

        public FrameViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.imageView);
            image = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.progressBar);
            progressBar = (ProgressBar) findViewById2;
        }
    }

    /**
     * Gives static access to the shared selected view.
     */
    public static final class Companion {
        private Companion() {
        }

        public final ImageView getSelectedImage() {
            return FrameAdapter.selectedImage;
        }

        public final void setSelectedImage(ImageView imageView) {
            FrameAdapter.selectedImage = imageView;
        }
    }
}
