/*
 * Backs a RecyclerView list of border frame thumbnails for one category, reading the frame names
 * from DataUpdateManager's current data and loading each thumbnail over HTTP with Universal Image
 * Loader. Binding clears the stroke on each recycled row, re-highlights the one row that matches
 * the static selection and installs a click handler. A click asks ImageUrlManager for the full
 * frame bitmap. Only when one comes back does the highlight move to the clicked view and the
 * selected item and group update, while the SubBorderSelectedListener is told of the click either
 * way. The selection lives in static fields, so every FramesAdapter instance sees and changes the
 * same selected view, item and group.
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
import com.draronor.hd.vehiclehdphotoframes.network.model.BorderFrame;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;

import java.util.ArrayList;

public final class FramesAdapter extends RecyclerView.Adapter {

    public static final FramesAdapter.Companion Companion = new FramesAdapter.Companion();
    @SuppressLint({"StaticFieldLeak"})
    private static ImageView selectedView;
    /**
     * Position of the selected frame within its category; it only has meaning together with
     * selectedGroup.
     */
    private static int selectedItem;
    /**
     * Category index the selected frame belongs to, so an adapter for another category does not
     * highlight its row at the same position.
     */
    private static int selectedGroup;
    private final Context context;
    /**
     * Index into the border frames list; getItemCount and binding throw from ArrayList.get if it
     * is out of range.
     */
    private final int categoryIndex;
    /**
     * Shared by every thumbnail request: a placeholder drawable while loading, for an empty URI
     * and on failure, with memory and disk caching and EXIF orientation applied.
     */
    private final DisplayImageOptions displayOptions;
    private final FramesAdapter.SubBorderSelectedListener subBorderListener;
    /**
     * Position of the previously bound row, used only to choose the slide direction; it starts at
     * 0.
     */
    private int lastPosition;

    /**
     * Static accessors like this one are how the anonymous click listener reaches the adapter's
     * fields and the shared selection.
     */
    public static final int getCategoryIndex(FramesAdapter adapter) {
        return adapter.categoryIndex;
    }

    public static final void setSelectedView(ImageView view) {
        selectedView = view;
    }

    public static final Context getContext(FramesAdapter adapter) {
        return adapter.context;
    }

    public static final FramesAdapter.SubBorderSelectedListener getListener(FramesAdapter adapter) {
        return adapter.subBorderListener;
    }

    public static final void setSelectedItem(int item) {
        selectedItem = item;
    }

    public static final int getSelectedItem() {
        return selectedItem;
    }

    public static final void setSelectedGroup(int group) {
        selectedGroup = group;
    }

    public static final ImageView getSelectedView() {
        return selectedView;
    }

    public FramesAdapter(Context context, int categoryIndex, FramesAdapter.SubBorderSelectedListener subBorderSelectedListener) {
        super();
        this.context = context;
        this.categoryIndex = categoryIndex;
        this.subBorderListener = subBorderSelectedListener;
        DisplayImageOptions options = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        this.displayOptions = options;
    }

    @Override
    public int getItemCount() {
        // The count is read from the live data on each call, so it follows whatever
        // DataUpdateManager holds when the RecyclerView asks.
        ResourceConfig data = DataUpdateManager.INSTANCE.getData();

        ArrayList list = data.getBorderFramesDetails();

        list = ((BorderFrame)list.get(this.categoryIndex)).getBorder();

        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindFrame((FramesAdapter.FrameViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createFrameViewHolder(parent, viewType);
    }

    public FramesAdapter.FrameViewHolder createFrameViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.frames_adapter_item, parent, false);
        return new FramesAdapter.FrameViewHolder(view);
    }

    /**
     * position drives the animation, the view id and the highlight check, while the frame name is
     * looked up again through getAdapterPosition.
     */
    public void bindFrame(final FramesAdapter.FrameViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        int animationId;
        // Scrolling forward binds higher positions. With lastPosition 3, binding 4 slides
        // left_to_right and binding 2 slides right_to_left; the first bind of position 0 uses
        // right_to_left because lastPosition starts at 0.
        if(position > this.lastPosition) {
            animationId = R.anim.left_to_right;
        } else {
            animationId = R.anim.right_to_left;
        }

        Animation animation = AnimationUtils.loadAnimation(this.context, animationId);
        holder.itemView.startAnimation(animation);
        this.lastPosition = position;
        // The image view's id is its position; the click handler reads it back as the selected
        // item.
        holder.getImageView().setId(position);
        // A recycled holder may still carry the selected stroke, so every bind clears it first.
        // API 23 and up uses the getDrawable overload with a null theme.
        if(Build.VERSION.SDK_INT >= 23) {
            holder.getImageView().setBackground(this.context.getResources().getDrawable(R.drawable.stroke_invisible, null));
        } else {
            holder.getImageView().setBackground(this.context.getResources().getDrawable(R.drawable.stroke_invisible));
        }

        // Example: after a click on position 5 in category 2, only the adapter with categoryIndex
        // 2 highlights its row at position 5.
        if(selectedItem == position && selectedView != null && selectedGroup == this.categoryIndex) {
            if(Build.VERSION.SDK_INT >= 23) {
                holder.getImageView().setBackground(this.context.getResources().getDrawable(R.drawable.frame_stroke_visible, null));
            } else {
                holder.getImageView().setBackground(this.context.getResources().getDrawable(R.drawable.frame_stroke_visible));
            }

            // Point the shared selection at whichever view now shows the selected row, so the next
            // click clears the stroke on the view that is actually on screen.
            selectedView = holder.getImageView();
        }

        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Ignore clicks on a row that has no current adapter position, since the data
                // lookups below index by it.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Bitmap bitmap = null;

                try {
                    StringBuilder builder = new StringBuilder();
                    builder = builder .append("http://frames-host.example/appManagement/");

                    ResourceConfig data = DataUpdateManager.INSTANCE.getData();

                    ArrayList framesArray = data.getBorderFramesDetails();

                    ArrayList<String> frames = ((BorderFrame)framesArray.get(FramesAdapter.getCategoryIndex(FramesAdapter.this))).getBorder();

                    String frame = frames.get(holder.getAdapterPosition());
                    // The callback re-runs this handler for the same view. An OutOfMemoryError or
                    // any other exception is printed and leaves bitmap null.
                    bitmap = ImageUrlManager.instance.loadCached(builder.append(frame).toString(), FramesAdapter.this, holder.getAdapterPosition(), () -> onClick(view));
                } catch (OutOfMemoryError err) {
                    err.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Without a bitmap, the highlight and the stored selection stay as they were.
                if(bitmap != null) {
                    // Clear the stroke from the previously selected view before moving the
                    // selection.
                    if(FramesAdapter.Companion.getImageView() != null) {
                        if(Build.VERSION.SDK_INT >= 23) {
                            FramesAdapter.Companion.getImageView().setBackground(FramesAdapter.getContext(FramesAdapter.this).getResources().getDrawable(R.drawable.stroke_invisible, null));
                        } else {
                            FramesAdapter.Companion.getImageView().setBackground(FramesAdapter.getContext(FramesAdapter.this).getResources().getDrawable(R.drawable.stroke_invisible));
                        }
                    }

                    FramesAdapter.setSelectedItem(view.getId());
                    FramesAdapter.setSelectedGroup(FramesAdapter.getCategoryIndex(FramesAdapter.this));
                    // The clicked view's id equals the item just stored, so findViewById returns
                    // the clicked view itself.
                    FramesAdapter.Companion.setImageView((ImageView)view.findViewById(FramesAdapter.getSelectedItem()));
                    if(Build.VERSION.SDK_INT >= 23) {
                        FramesAdapter.Companion.getImageView().setBackground(FramesAdapter.getContext(FramesAdapter.this).getResources().getDrawable(R.drawable.frame_stroke_visible, null));
                    } else {
                        FramesAdapter.Companion.getImageView().setBackground(FramesAdapter.getContext(FramesAdapter.this).getResources().getDrawable(R.drawable.frame_stroke_visible));
                    }
                }

                // Called on every click that passes the position check, whether or not a bitmap
                // was obtained.
                FramesAdapter.getListener(FramesAdapter.this).onSelected(holder.getAdapterPosition());
            }
        });
        // The progress bar starts hidden; FrameLoadListener shows it once loading begins and hides
        // it when loading ends.
        holder.getProgressBar().setVisibility(View.GONE);

        try {
            StringBuilder builder = new StringBuilder();
            builder = builder .append("http://frames-host.example/appManagement/");
            ResourceConfig data = DataUpdateManager.INSTANCE.getData();

            ArrayList framesArray = data.getBorderFramesDetails();

            ArrayList<String> frames = ((BorderFrame)framesArray.get(this.categoryIndex)).getBorder();

            String frame = frames.get(holder.getAdapterPosition());
            String forEntry = builder.append(frame).toString();
            // The URL is the fixed host prefix followed by the frame name. An OutOfMemoryError
            // thrown here is swallowed without being logged.
            ImageLoader.getInstance().displayImage(forEntry, holder.getImageView(), this.displayOptions, new FrameLoadListener(holder), NoOpProgressListener.INSTANCE);
        } catch (OutOfMemoryError out) {
            // ignored
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    /**
     * Gives instance-style access to the shared selected view by delegating to the outer class's
     * static getter and setter.
     */
    public static final class Companion {
        public final ImageView getImageView() {
            return FramesAdapter.getSelectedView();
        }

        public final void setImageView(ImageView view) {
            FramesAdapter.setSelectedView(view);
        }

        private Companion() {
        }
    }

    /**
     * Receives the adapter position of the clicked frame.
     */
    public static interface SubBorderSelectedListener {
        void onSelected(int position);
    }

    /**
     * An inner class, so each holder is tied to an adapter instance; it caches the image view and
     * progress bar looked up in frames_adapter_item.
     */
    public final class FrameViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final ProgressBar progressBar;

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        public FrameViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.imageView);
            this.imageView = (ImageView)view;
            view = itemView.findViewById(R.id.progressBar);
            this.progressBar = (ProgressBar)view;
        }
    }
}
