/*
 * Backs a RecyclerView list of paint brushes, one row per brush in DataUpdateManager's data, and
 * shows each brush icon through Universal Image Loader. Binding also hands every effect image URL
 * of the brush to ImageUrlManager, and a click then gathers those effect bitmaps through its
 * cached loader. The stroke highlight moves to the clicked row only when every effect bitmap is
 * available, and the PaintSelectedListener hears of each click regardless. As in the frames list,
 * the selected position and view are static and shared by all PaintAdapter instances.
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
import com.draronor.hd.vehiclehdphotoframes.network.model.BrushDetail;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;

import java.util.ArrayList;
import java.util.List;

public final class PaintAdapter extends RecyclerView.Adapter {

    public static final PaintAdapter.Companion Companion = new PaintAdapter.Companion();
    @SuppressLint({"StaticFieldLeak"})
    private static ImageView selectedView;
    /**
     * Position of the selected brush. Unlike the frames list there is no group, since there is
     * only one brush list.
     */
    private static int selectedPosition;
    private final Context context;
    private final PaintAdapter.PaintSelectedListener listener;
    /**
     * Same options as the frames list: a placeholder while loading, for an empty URI and on
     * failure, with memory and disk caching and EXIF orientation applied.
     */
    private final DisplayImageOptions displayOptions;
    /**
     * Previously bound position, used only to choose the slide direction.
     */
    private int lastPosition;

    public static final Context getContext(PaintAdapter adapter) {
        return adapter.context;
    }

    public static final void setSelectedView(ImageView view) {
        selectedView = view;
    }

    public static final PaintAdapter.PaintSelectedListener getListener(PaintAdapter adapter) {
        return adapter.listener;
    }

    public static final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public static final int getSelectedPosition() {
        return selectedPosition;
    }

    public static final ImageView getSelectedView() {
        return selectedView;
    }

    public PaintAdapter(Context context, PaintSelectedListener paintSelectedListener) {
        super();
        this.context = context;
        this.listener = paintSelectedListener;
        DisplayImageOptions options = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        this.displayOptions = options;
    }

    @Override
    public int getItemCount() {
        ResourceConfig data = DataUpdateManager.INSTANCE.getData();

        ArrayList brushes = data.getBrushesDetails();

        // One row per brush; the count is read from the live data on each call.
        return brushes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindPaint((PaintAdapter.PaintViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createPaintViewHolder(parent, viewType);
    }

    public PaintAdapter.PaintViewHolder createPaintViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.adapter_paint_item, parent, false);
        return new PaintAdapter.PaintViewHolder(v);
    }

    public void bindPaint(final PaintAdapter.PaintViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        int animationId;
        // Example: with lastPosition 3, binding 4 slides left_to_right and binding 2 slides
        // right_to_left.
        if(position > this.lastPosition) {
            animationId = R.anim.left_to_right;
        } else {
            animationId = R.anim.right_to_left;
        }

        Animation animation = AnimationUtils.loadAnimation(this.context, animationId);
        holder.itemView.startAnimation(animation);
        this.lastPosition = position;
        // Stores the position as the view id, which the click handler reads back as the selected
        // position.
        holder.getImageView().setId(position);
        // Clear any stroke left on a recycled holder before deciding whether this row is the
        // selected one.
        if(Build.VERSION.SDK_INT >= 23) {
            holder.getImageView().setBackground(this.context.getResources().getDrawable(R.drawable.stroke_invisible, null));
        } else {
            holder.getImageView().setBackground(this.context.getResources().getDrawable(R.drawable.stroke_invisible));
        }

        // The selected position is highlighted only after a click has set selectedView.
        if(selectedPosition == position && selectedView != null) {
            if(Build.VERSION.SDK_INT >= 23) {
                holder.getImageView().setBackground(this.context.getResources().getDrawable(R.drawable.frame_stroke_visible, null));
            } else {
                holder.getImageView().setBackground(this.context.getResources().getDrawable(R.drawable.frame_stroke_visible));
            }

            // Move the shared reference to the view that now shows the selected row.
            selectedView = holder.getImageView();
        }

        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Skip clicks on rows that have no current adapter position, since every lookup
                // below indexes by it.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                ArrayList bitmaps = new ArrayList();

                ArrayList<String> data = DataUpdateManager.INSTANCE.getData().getBrushesDetails().get(holder.getAdapterPosition()).getEffects();
                // With zero effects the loop never runs and allLoaded stays true, so the selection
                // still moves.
                int size = data.size();
                // becomes false when any effect image is not there: it failed, or it is still coming
                boolean allLoaded = true;
                for(int count = 0; count < size; ++count) {
                    Bitmap bitmap = null;

                    StringBuilder builder = new StringBuilder();
                    builder = builder .append("http://frames-host.example/appManagement/");
                    // Re-reads the effects list on each pass and builds the URL as the host prefix
                    // plus the effect name.
                    ArrayList<String> effects = DataUpdateManager.INSTANCE.getData().getBrushesDetails().get(holder.getAdapterPosition()).getEffects();

                    String forEntry = builder.append(effects.get(count)).toString();
                    try {
                        // The callback re-runs this whole handler for the same view; a thrown
                        // error leaves bitmap null for this effect.
                        bitmap = ImageUrlManager.instance.loadCached(forEntry, PaintAdapter.this, holder.getAdapterPosition(), () -> onClick(view));
                    } catch (OutOfMemoryError err) {
                        err.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(bitmap != null) {
                        bitmaps.add(bitmap);
                    } else {
                        // Example: with three effects and the second one null, allLoaded ends
                        // false and the highlight stays put, but the listener below is still
                        // called.
                        allLoaded = false;
                    }
                }

                if(allLoaded) {
                    ImageView selected;
                    if(PaintAdapter.Companion.getImageView() != null) {
                        if(Build.VERSION.SDK_INT >= 23) {
                            selected = PaintAdapter.Companion.getImageView();

                            selected.setBackground(PaintAdapter.getContext(PaintAdapter.this).getResources().getDrawable(R.drawable.stroke_invisible, null));
                        } else {
                            selected = PaintAdapter.Companion.getImageView();

                            selected.setBackground(PaintAdapter.getContext(PaintAdapter.this).getResources().getDrawable(R.drawable.stroke_invisible));
                        }
                    }

                    // The id set at bind time is the clicked position, and findViewById with a
                    // view's own id returns that view itself.
                    PaintAdapter.setSelectedPosition(view.getId());
                    PaintAdapter.Companion.setImageView((ImageView)view.findViewById(PaintAdapter.getSelectedPosition()));
                    if(Build.VERSION.SDK_INT >= 23) {
                        selected = PaintAdapter.Companion.getImageView();

                        selected.setBackground(PaintAdapter.getContext(PaintAdapter.this).getResources().getDrawable(R.drawable.frame_stroke_visible, null));
                    } else {
                        selected = PaintAdapter.Companion.getImageView();

                        selected.setBackground(PaintAdapter.getContext(PaintAdapter.this).getResources().getDrawable(R.drawable.frame_stroke_visible));
                    }
                }

                // Runs on every click that passes the position check, whatever value allLoaded
                // ended with.
                PaintAdapter.getListener(PaintAdapter.this).onSelected(holder.getAdapterPosition());
            }
        });
        // Stays hidden until PaintLoadListener sees the icon load start.
        holder.getProgressBar().setVisibility(View.GONE);

        try {
            StringBuilder varien = new StringBuilder();
            varien = varien .append("http://frames-host.example/appManagement/");
            ResourceConfig data = DataUpdateManager.INSTANCE.getData();

            ArrayList<BrushDetail> brushes = data.getBrushesDetails();

            String icon = brushes.get(holder.getAdapterPosition()).getIcon();
            // A null icon jumps to the Exception handler, which prints it, so no icon request is
            // made for this row.
            if(icon == null) {
                throw new NullPointerException();
            }

            String forEntry1 = varien.append(icon).toString();
            ImageLoader.getInstance().displayImage(forEntry1, holder.getImageView(), this.displayOptions, new PaintLoadListener(holder), PaintNoOpProgressListener.INSTANCE);
        }catch(OutOfMemoryError err) {
            // ignored
        }catch(Exception e) {
            e.printStackTrace();
        }

        // Runs outside any try, so a failure while reading the data here propagates out of
        // bindPaint.
        ResourceConfig config = DataUpdateManager.INSTANCE.getData();
        ArrayList<String> effects = config.getBrushesDetails().get(holder.getAdapterPosition()).getEffects();
        int effectCount = effects.size();
        // First collects the host prefix plus the effect name for every effect, then hands each
        // URL to ImageUrlManager.process, so the effect images are requested when the row is bound
        // rather than only on click.
        List<String> effectUrls = new ArrayList<>(effectCount);

        for(int i = 0; i < effectCount; i++) {
            StringBuilder builder = new StringBuilder();
            builder = builder.append("http://frames-host.example/appManagement/");
            ResourceConfig instance = DataUpdateManager.INSTANCE.getData();

            ArrayList<String> currentEffects = instance.getBrushesDetails().get(holder.getAdapterPosition()).getEffects();

            effectUrls.add(builder.append(currentEffects.get(i)).toString());
        }

        for(String effectUrl : effectUrls) {
            ImageUrlManager.instance.process(effectUrl, true);
        }
    }

    /**
     * Receives the adapter position of the clicked brush.
     */
    public static interface PaintSelectedListener {

        void onSelected(int position);
    }

    /**
     * Gives instance-style access to the static selected view by delegating to the outer static
     * getter and setter.
     */
    public static final class Companion {

        public final ImageView getImageView() {
            return PaintAdapter.getSelectedView();
        }

        public final void setImageView(ImageView view) {
            PaintAdapter.setSelectedView(view);
        }

        private Companion() {
        }

    }

    /**
     * An inner holder that caches the image view and progress bar found in adapter_paint_item.
     */
    public final class PaintViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final ProgressBar progressBar;

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        public PaintViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.imageView);
            this.imageView = (ImageView)view;
            view = itemView.findViewById(R.id.progressBar);
            this.progressBar = (ProgressBar)view;
        }
    }
}
