/*
 * Shows the images of one shape category from the shared resource configuration in a RecyclerView
 * and keeps a single highlighted selection across every ShapeAdapter instance through static
 * fields. Binding resets each recycled item to an invisible stroke, re-applies the highlight only
 * when the static position and category match, loads the icon through Universal Image Loader with
 * progress shown by ShapeImageListener, and hands the mask and frame URLs to BitmapMasker. A click
 * fetches the frame through ImageUrlManager, moves the highlight only when that returns a bitmap,
 * and then reports the adapter position to the ShapeSelectedListener. Every URL is a shared base
 * prefix followed by an item's icon, mask or frame path.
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
import com.draronor.hd.vehiclehdphotoframes.network.model.ImagesResponse;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;
import com.draronor.hd.vehiclehdphotoframes.core.management.BitmapMasker;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.ImageUrlManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

final public class ShapeAdapter extends RecyclerView.Adapter {

    /**
     * Image view currently drawn with the highlight; being static it is shared by all instances,
     * and bind repoints it at whichever holder now shows the selected position.
     */
    @SuppressLint("StaticFieldLeak")
    private static ImageView selectedView;

    /**
     * Position stored by the last successful click; bind compares it with the position being bound
     * to restore the highlight.
     */
    private static int selectedPosition = 0;
    // the category the selection was made in: the makers and the editor each list their own
    private static int selectedCategory;
    /**
     * Index into the configuration's shape-detail list choosing which category this adapter shows;
     * category 2 skips the mask step in bind.
     */
    private final int categoryIndex;
    private final Context context;
    /**
     * Drawable resource set as the background of the highlighted image.
     */
    private final int highlightRes;
    private final ShapeSelectedListener listener;
    /**
     * True selects the frames item layout, false the shapes item layout; both use the same view
     * holder.
     */
    private final boolean isFrames;
    private final DisplayImageOptions displayOptions;
    public static final SelectionHolder selection = new SelectionHolder();
    private int lastPosition = 0;

    public ShapeAdapter(Context context, int highlightRes, int categoryIndex, ShapeSelectedListener shapeSelectedListener, boolean isFrames) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(shapeSelectedListener, "shapeSelectedListener");
        this.context = context;
        this.highlightRes = highlightRes;
        this.categoryIndex = categoryIndex;
        this.listener = shapeSelectedListener;
        this.isFrames = isFrames;
        // Shows no_image while loading, for an empty URI and on failure, caches icons in memory
        // and on disk, applies EXIF orientation and decodes at ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        Intrinsics.checkExpressionValueIsNotNull(options, "DisplayImageOptions.Buil\u2026888)\n            .build()");
        this.displayOptions = options;
    }

    @Override
    public int getItemCount() {
        // Counts this category's images; a null configuration or list throws, and a categoryIndex
        // beyond the shape-detail list throws IndexOutOfBoundsException.
        ResourceConfig data = DataUpdateManager.INSTANCE.getData();
        if (data == null) Intrinsics.throwNpe();
        ArrayList<ImagesResponse> shapes = data.getShapeDetails();
        if (shapes == null) Intrinsics.throwNpe();
        ArrayList<ImagesResponse.ImageItem> items = shapes.get(categoryIndex).getImages();
        if (items == null) Intrinsics.throwNpe();
        return items.size();
    }

    // Adapter callbacks forwarding to the typed holder methods
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((ShapeViewHolder) holder, position);
    }

    public ShapeViewHolder createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        if (isFrames) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.frames_adapter_item, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(this\u2026pter_item, parent, false)");
            return new ShapeViewHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.shapes_adapter_item, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(this\u2026pter_item, parent, false)");
            return new ShapeViewHolder(view);
        }
    }

    public void bind(final ShapeViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Uses left_to_right when the position exceeds the last bound one and right_to_left
        // otherwise, so 7 after 6 gives left_to_right and 2 after 6 gives right_to_left.
        Animation animation = position > lastPosition ? AnimationUtils.loadAnimation(context, R.anim.left_to_right) : AnimationUtils.loadAnimation(context, R.anim.right_to_left);
        holder.itemView.startAnimation(animation);
        lastPosition = position;

        // The bind position becomes the image's id so the click handler can read it back with
        // getId.
        holder.getImageView().setId(position);
        // The Theme-taking getDrawable overload exists from API 23, older devices use the
        // single-argument form; resetting to the invisible stroke first clears a highlight left
        // from the holder's previous item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.getImageView().setBackground(context.getResources()
                    .getDrawable(R.drawable.stroke_invisible, null));
        } else {
            holder.getImageView().setBackground(context.getResources()
                    .getDrawable(R.drawable.stroke_invisible));
        }
        // Highlights only after a first successful click, and only when position and category both
        // match: a selection at 4 in category 1 highlights position 4 in category 1 but not in
        // category 0.
        if (selectedPosition == position && selectedView != null && selectedCategory == categoryIndex) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.getImageView().setBackground(context.getResources()
                        .getDrawable(highlightRes, null));
            } else {
                holder.getImageView().setBackground(context.getResources()
                        .getDrawable(highlightRes));
            }
            // Repointing the selection at this holder lets the next click clear the highlight that
            // is actually on screen.
            selectedView = holder.getImageView();
        }

        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Clicks on a holder no longer tied to an adapter position, such as one being
                // removed, do nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Bitmap bitmap = null;
                // Any failure while building the URL or loading, OutOfMemoryError and a null
                // configuration included, is printed and leaves bitmap null.
                try {
                    StringBuilder sb = new StringBuilder().append("http://frames.example/appManagement/");
                    ResourceConfig data = DataUpdateManager.INSTANCE.getData();
                    if (data == null) Intrinsics.throwNpe();
                    ArrayList<ImagesResponse> shapeDetails = data.getShapeDetails();
                    if (shapeDetails == null) Intrinsics.throwNpe();
                    ArrayList<ImagesResponse.ImageItem> images = shapeDetails.get(getCategoryIndex(ShapeAdapter.this)).getImages();
                    if (images == null) Intrinsics.throwNpe();
                    // Requests the clicked item's frame, passing this adapter, the position and a
                    // callback that runs this same onClick again with the same view.
                    bitmap = ImageUrlManager.instance.loadCached(sb.append(images.get(holder.getAdapterPosition())
                            .getFrame()).toString(), ShapeAdapter.this, holder.getAdapterPosition(), () -> onClick(view));
                } catch (java.lang.OutOfMemoryError error) {
                    error.printStackTrace();
                } catch (Exception error) {
                    error.printStackTrace();
                }
                // The highlight only moves when the frame image could be loaded
                if (bitmap != null) {
                    // The previous highlight may sit in another ShapeAdapter's list, since the
                    // selected view is static.
                    if (selection.getSelectedView() != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ImageView selectedView = selection.getSelectedView();
                            if (selectedView == null) Intrinsics.throwNpe();
                            selectedView.setBackground(getContext(ShapeAdapter.this)
                                    .getResources().getDrawable(R.drawable.stroke_invisible, null));
                        } else {
                            ImageView selectedView2 = selection.getSelectedView();
                            if (selectedView2 == null) Intrinsics.throwNpe();
                            selectedView2.setBackground(getContext(ShapeAdapter.this)
                                    .getResources().getDrawable(R.drawable.stroke_invisible));
                        }
                    }
                    selection.setSelectedPosition(view.getId());
                    // Recording the category keeps adapters for other categories from highlighting
                    // the same position on their next bind.
                    selectedCategory = getCategoryIndex(ShapeAdapter.this);
                    // The clicked view's id equals the stored position, so findViewById matches
                    // the view itself and the clicked image becomes the selected view.
                    selection.setSelectedView((ImageView) view.findViewById(selection.getSelectedPosition()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ImageView selectedView3 = selection.getSelectedView();
                        if (selectedView3 == null) Intrinsics.throwNpe();
                        selectedView3.setBackground(getContext(ShapeAdapter.this)
                                .getResources().getDrawable(getHighlightRes(ShapeAdapter.this), null));
                    } else {
                        ImageView selectedView4 = selection.getSelectedView();
                        if (selectedView4 == null) Intrinsics.throwNpe();
                        selectedView4.setBackground(getContext(ShapeAdapter.this)
                                .getResources().getDrawable(getHighlightRes(ShapeAdapter.this)));
                    }
                }
                // Runs whether or not the frame loaded, so the listener hears of every click on a
                // positioned holder.
                getListener(ShapeAdapter.this).onShapeSelected(holder.getAdapterPosition());
            }
        });

        // Hidden by default; ShapeImageListener shows it while the icon load runs.
        holder.getProgressBar().setVisibility(View.GONE);

        try {
            StringBuilder sb = new StringBuilder().append("http://frames.example/appManagement/");
            ResourceConfig data = DataUpdateManager.INSTANCE.getData();
            if (data == null) Intrinsics.throwNpe();
            ArrayList<ImagesResponse> shapeDetails = data.getShapeDetails();
            if (shapeDetails == null) Intrinsics.throwNpe();
            ArrayList<ImagesResponse.ImageItem> items = shapeDetails.get(categoryIndex).getImages();
            if (items == null) Intrinsics.throwNpe();
            String imageUrl = sb.append(items.get(holder.getAdapterPosition()).getIcon()).toString();
            // Loads asynchronously; a fresh ShapeImageListener per bind toggles this holder's
            // progress bar.
            ImageLoader.getInstance().displayImage(imageUrl, holder.getImageView(), this.displayOptions, new
                    ShapeImageListener(holder), NoOpProgressListener.INSTANCE);
        } catch (OutOfMemoryError error) {
        } catch (Exception error) {
            error.printStackTrace();
        }

        // Every category except 2 passes the item's mask URL to BitmapMasker with false.
        if (categoryIndex != 2) {
            StringBuilder maskBuilder = new StringBuilder().append("http://frames.example/appManagement/");
            ResourceConfig maskData = DataUpdateManager.INSTANCE.getData();
            if (maskData == null) Intrinsics.throwNpe();
            ArrayList<ImagesResponse> shapeDetails = maskData.getShapeDetails();
            if (shapeDetails == null) Intrinsics.throwNpe();
            ArrayList<ImagesResponse.ImageItem> items = shapeDetails.get(categoryIndex).getImages();
            if (items == null) Intrinsics.throwNpe();
            String maskUrl = maskBuilder.append(items.get(holder.getAdapterPosition()).getMask()).toString();
            BitmapMasker.INSTANCE.maskImage(maskUrl, false);
        }

        // The frame URL goes to BitmapMasker for every category; this and the mask step are
        // outside any try, so a missing configuration or list throws from bind.
        StringBuilder sb2 = new StringBuilder().append("http://frames.example/appManagement/");
        ResourceConfig resourceConfig = DataUpdateManager.INSTANCE.getData();
        if (resourceConfig == null) Intrinsics.throwNpe();
        ArrayList<ImagesResponse> images = resourceConfig.getShapeDetails();
        if (images == null) Intrinsics.throwNpe();
        ArrayList<ImagesResponse.ImageItem> arrayList = images.get(categoryIndex).getImages();
        if (arrayList == null) Intrinsics.throwNpe();
        String frameUrl = sb2.append(arrayList.get(holder.getAdapterPosition()).getFrame()).toString();
        BitmapMasker.INSTANCE.maskImage(frameUrl, false);

    }

    /**
     * Its constructor is private, so the static selection field is the only instance; its
     * accessors read and write the outer static fields.
     */
    public static final class SelectionHolder {
        public final ImageView getSelectedView() {
            return ShapeAdapter.selectedView;
        }

        public final int getSelectedPosition() {
            return ShapeAdapter.selectedPosition;
        }

        public final void setSelectedView(ImageView view) {
            ShapeAdapter.selectedView = view;
        }

        public final void setSelectedPosition(int position) {
            ShapeAdapter.selectedPosition = position;
        }

        private SelectionHolder() {
        }

    }

    /**
     * Finds the image and progress views once per inflated item; both item layouts must contain
     * these ids or the constructor throws.
     */
    public final class ShapeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final ProgressBar progressBar;

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        public ShapeViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View imageViewRef = itemView.findViewById(R.id.imageView);
            Intrinsics.checkExpressionValueIsNotNull(imageViewRef, "itemView.findViewById(R.id.imageView)");
            this.imageView = (ImageView) imageViewRef;
            View progressBarRef = itemView.findViewById(R.id.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBarRef, "itemView.findViewById(R.id.progressBar)");
            this.progressBar = (ProgressBar) progressBarRef;
        }
    }

    public interface ShapeSelectedListener {
        void onShapeSelected(int position);
    }

    /**
     * Static accessors through which the anonymous click listener reads this adapter's private
     * fields.
     */
    public static final int getCategoryIndex(ShapeAdapter adapter) {
        return adapter.categoryIndex;
    }

    public static final ImageView getSelectedView() {
        return selectedView;
    }

    public static final void setSelectedView(ImageView view) {
        selectedView = view;
    }

    public static final Context getContext(ShapeAdapter adapter) {
        return adapter.context;
    }

    public static final int getHighlightRes(ShapeAdapter adapter) {
        return adapter.highlightRes;
    }

    public static final int getSelectedPosition() {
        return selectedPosition;
    }

    public static final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public static final ShapeSelectedListener getListener(ShapeAdapter adapter) {
        return adapter.listener;
    }
}
