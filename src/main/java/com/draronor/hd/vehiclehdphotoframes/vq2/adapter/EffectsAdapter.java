/*
 * Fills a list of effect thumbnails, one per name in CategoryRepository. Each item shows its name
 * and a preview made by applying that index's filter config to the shared GL surface view, then
 * copying the result bitmap into the item's circular image. A tap resets the old highlighted
 * view's border to white, records the tapped view and reports the adapter position to the
 * listener. The highlighted view is kept in static fields, so it outlives any one adapter and is
 * reached through Companion. On rebinding, the stroke border returns to the item that matches
 * EffectFragment's selected index, and position 0 is never highlighted.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.apphub.EffectFragment;
import com.draronor.hd.vehiclehdphotoframes.vq2.listeners.Listeners.SelectionListener;
import com.draronor.hd.vehiclehdphotoframes.vq2.management.effects.EffectsData;
import com.draronor.hd.vehiclehdphotoframes.network.model.CategoryRepository;
import de.hdodenhof.circleimageview.CircleImageView;

import org.wysaid.view.ImageGLSurfaceView;

public final class EffectsAdapter extends RecyclerView.Adapter {
    /**
     * Static so the selection outlives a single adapter; holds the view id of the last tapped
     * item, which equals its bound position.
     */
    static private int selectedId;
    /**
     * Highlighted image view, or null when nothing is selected or item 0 was tapped; every
     * instance shares it.
     */
    static private CircleImageView selectedView = null;
    static private CircleImageView previousView = null;
    private final Activity activity;
    private final ImageGLSurfaceView glView;
    private final SelectionListener listener;
    /**
     * Position of the previously bound item, read only to choose the slide direction of the next
     * bind's animation.
     */
    private int lastPosition;

    public EffectsAdapter(Activity activity, ImageGLSurfaceView imageGLSurfaceView, SelectionListener listener) {
        this.activity = activity;
        this.glView = imageGLSurfaceView;
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        // The item count and the label text set during binding come from the same names list, so a
        // position indexes both.
        return CategoryRepository.instance.getNames().size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEffectHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindEffectHolder((EffectViewHolder) viewHolder, position);
    }

    public void bindEffectHolder(final EffectViewHolder holder, final int position) {
        // Items bound past the last one slide left to right, others right to left; e.g. binding 5
        // after 4 uses left_to_right, binding 3 after 4 uses right_to_left.
        Animation animation = AnimationUtils.loadAnimation((Context) activity, (position > lastPosition) ? R.anim.left_to_right : R.anim.right_to_left);
        holder.itemView.startAnimation(animation);
        // Stores the holder's live adapter position, which can differ from the position argument
        // if the data changed since layout.
        lastPosition = holder.getAdapterPosition();

        // The view id carries the position so the click handler can recover it from the tapped
        // view alone.
        holder.getImageView().setId(position);
        // Every bound view starts white because a recycled holder may still show the stroke border
        // of an earlier item; the two-argument getColor needs API 23.
        if (Build.VERSION.SDK_INT >= 23)
            holder.getImageView().setBorderColor(activity.getResources().getColor(android.R.color.white, null));
        else
            holder.getImageView().setBorderColor(activity.getResources().getColor(android.R.color.white));
        // The highlight is restored only when a selection exists and this is not the first item,
        // and selectedView moves to this holder because the old view may have been recycled.
        if (EffectFragment.Companion.getSelectedEffectIndex() == position && selectedView != null && position != 0)
        {
            if (Build.VERSION.SDK_INT >= 23)
                holder.getImageView().setBorderColor(activity.getResources().getColor(R.color.Stroke, null));
            else
                holder.getImageView().setBorderColor(activity.getResources().getColor(R.color.Stroke));
            selectedView = holder.getImageView();
        }
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Un-highlights the previous selection before switching.
                if (selectedView != null) {
                    if (Build.VERSION.SDK_INT >= 23)
                        selectedView.setBorderColor(activity.getResources().getColor(android.R.color.white, null));
                    else
                        selectedView.setBorderColor(activity.getResources().getColor(android.R.color.white));
                }
                selectedId = view.getId();
                // View.findViewById checks the view's own id first, so this returns the tapped
                // view itself.
                selectedView = (CircleImageView) view.findViewById(selectedId);
                // Tapping item 0 clears the selection instead of recording it.
                if (selectedId == 0)
                {
                    selectedView = null;
                }
                // Reports the live adapter position, not the one captured at bind time.
                listener.onSelected(holder.getAdapterPosition());
            }
        });
        // Render a preview of the effect into the item's image
        glView.post(new Runnable() {
            @Override
            public final void run() {
                // The filter goes onto the shared surface view, and the position is read when the
                // runnable runs, not when it was posted.
                glView.setFilterWithConfig(EffectsData.getFilterConfig(holder.getAdapterPosition()));
                glView.getResultBitmap((ImageGLSurfaceView.QueryResultBitmapCallback) new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    @Override
                    public final void get(Bitmap bitmap) {
                        // The drawable is set on the UI thread because views must only be changed
                        // there.
                        activity.runOnUiThread((Runnable) new Runnable() {
                            @Override
                            public final void run() {
                                holder.getImageView().setImageDrawable((Drawable) new BitmapDrawable(activity.getResources(), bitmap));
                            }
                        });
                    }
                });
            }
        });

        holder.getTextView().setText(CategoryRepository.instance.getNames().get(position));
    }
    public EffectViewHolder createEffectHolder(ViewGroup parent, int viewType) {
        View effectsAdapterView = LayoutInflater.from((Context) activity).inflate(R.layout.effects_adapter_item, parent, false);
        EffectViewHolder effectViewHolder = new EffectViewHolder(effectsAdapterView);
        return effectViewHolder;
    }
    public static final EffectsCompanion Companion = new EffectsCompanion();

    /**
     * Keeps the circular image and the label from effects_adapter_item so binding needs no view
     * lookups.
     */
    public final class EffectViewHolder extends RecyclerView.ViewHolder {
            private final CircleImageView imageView;
            private final TextView textView;
            public EffectViewHolder(View itemView) {
                super(itemView);
                View findViewById = itemView.findViewById(R.id.imageView);
                this.imageView = (CircleImageView) findViewById;
                View findViewById2 = itemView.findViewById(R.id.txt_text);
                this.textView = (TextView) findViewById2;
            }

        public final CircleImageView getImageView() {
            return this.imageView;
        }

        public final TextView getTextView() {
            return this.textView;
        }
}

    // Selection state shared by all instances of the adapter
    public static final class EffectsCompanion {
        /**
         * The private constructor leaves Companion as the only instance.
         */
        private EffectsCompanion() {
        }

        public final CircleImageView getSelectedView() {
            return EffectsAdapter.selectedView;
        }

        public final void setSelectedView(CircleImageView circleImageView) {
            EffectsAdapter.selectedView = circleImageView;
        }

        public final CircleImageView getPreviousView() {
            return EffectsAdapter.previousView;
        }

        public final void setPreviousView(CircleImageView circleImageView) {
            EffectsAdapter.previousView = circleImageView;
        }
    }
}
