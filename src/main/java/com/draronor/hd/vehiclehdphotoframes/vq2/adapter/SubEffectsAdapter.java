/*
 * Lists the sub effects of one effect, chosen by the index passed to the constructor.
 * CategoryRepository supplies the id list for that effect, and each id picks a filter config
 * string from EffectConfigs. Each bind renders its config on the shared GL surface view and shows
 * the result in the item's circular image, dropping the result if the holder has moved to another
 * position in the meantime. Static fields store the tapped position, the effect index it belongs
 * to and the highlighted view, so a highlight comes back only within the same effect. A tap moves
 * the stroke border and reports the adapter position to the listener.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.annotation.SuppressLint;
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

import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.listeners.Listeners.SelectionListener;
import com.draronor.hd.vehiclehdphotoframes.vq2.management.effect.EffectConfigs;
import com.draronor.hd.vehiclehdphotoframes.network.model.CategoryRepository;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.wysaid.view.ImageGLSurfaceView;

public final class SubEffectsAdapter extends RecyclerView.Adapter {
    /**
     * Static, so the selection survives when a new adapter is built for another effect.
     */
    static private CircleImageView selectedView = null;
    static private int selectedId;
    /**
     * Effect index under which selectedId was picked, since a position alone is ambiguous across
     * effects.
     */
    static private int selectedSubEffect;
    private final Activity activity;
    private final int effectIndex;
    private final ImageGLSurfaceView glView;
    private final SelectionListener listener;
    private int lastPosition;
    private final ArrayList<Integer> subEffectIds;

    public SubEffectsAdapter(Activity activity, int tempSelectedEffect, ImageGLSurfaceView imageGlSurfaceView, SelectionListener subEffectSelectedListener) {
        this.activity = activity;
        this.effectIndex = tempSelectedEffect;
        this.glView = imageGlSurfaceView;
        this.listener = subEffectSelectedListener;
        // The id list is fetched once for the given effect index, and every position in this
        // adapter indexes it.
        ArrayList arrayList = CategoryRepository.instance.getCategoryIds().get(this.effectIndex);
        this.subEffectIds = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.subEffectIds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSubEffectHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindSubEffectHolder((SubEffectViewHolder) viewHolder, position);
    }

    @SuppressLint("RecyclerView")
    public void bindSubEffectHolder(final SubEffectViewHolder holder, int position) {
            // Every item falls in with the same animation, whatever the scroll direction.
            Animation animation = AnimationUtils.loadAnimation((Context) activity, R.anim.fall_down);
            ((View) holder.itemView).startAnimation(animation);
            lastPosition = position;
            // Using the position as the view id lets the click handler know which item was tapped.
            holder.getImageView().setId(position);
            // Reset to white first, because a recycled holder may still carry the stroke border.
            if (Build.VERSION.SDK_INT >= 23)
                holder.getImageView().setBorderColor(activity.getResources().getColor(android.R.color.white, null));
            else
                holder.getImageView().setBorderColor(activity.getResources().getColor(android.R.color.white));
            if (position != 0) {
                // E.g. position 2 picked under effect 1 is highlighted again when effect 1's list
                // is rebound, but not in the list for effect 3.
                if (selectedId == position && selectedView != null && selectedSubEffect == this.effectIndex) {
                    if (Build.VERSION.SDK_INT >= 23)
                        holder.getImageView().setBorderColor(activity.getResources().getColor(R.color.Stroke, null));
                    else
                        holder.getImageView().setBorderColor(activity.getResources().getColor(R.color.Stroke));
                    // The stored view may have been recycled, so the highlight reference moves to
                    // this holder's view.
                    selectedView = holder.getImageView();
                }
            }
            holder.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (selectedView != null) {
                        if (Build.VERSION.SDK_INT >= 23)
                            selectedView.setBorderColor(activity.getResources().getColor(android.R.color.white, null));
                        else
                            selectedView.setBorderColor(activity.getResources().getColor(android.R.color.white));
                    }
                    SubEffectsCompanion companion = Companion;
                    // The id, the effect and the view are recorded before the border change, so
                    // later binds can restore the highlight.
                    companion.setSelectedId(view.getId());
                    Companion.setSelectedSubEffect(SubEffectsAdapter.this.effectIndex);
                    Companion.setSelectedView((CircleImageView) view.findViewById(Companion.getSelectedId()));
                    // Tapping item 0 clears the highlighted view, while selectedId stays 0, a
                    // position the bind never highlights.
                    if (Companion.getSelectedId() != 0) {
                        if (Build.VERSION.SDK_INT >= 23)
                            selectedView.setBorderColor(activity.getResources().getColor(R.color.Stroke, null));
                        else
                            selectedView.setBorderColor(activity.getResources().getColor(R.color.Stroke));
                    } else {
                        Companion.setSelectedView((CircleImageView) null);
                    }
                    // Reports the live adapter position, read at tap time.
                    listener.onSelected(holder.getAdapterPosition());
                }
            });
            String[] effectNames = EffectConfigs.getFilterConfigs();
            Object obj = this.subEffectIds.get(position);
            // There are two lookups: position to sub effect id, then id to config; e.g. ids [3, 7]
            // at position 1 give the config at index 7.
            final String str = effectNames[((Number) obj).intValue()];
            // Render a preview of the sub effect into the item's image
            glView.post(new Runnable() {
                @Override
                public final void run() {
                    // The surface view is shared, so the filter set here replaces whatever the
                    // previous preview applied.
                    glView.setFilterWithConfig(str);
                    try {
                        glView.getResultBitmap((ImageGLSurfaceView.QueryResultBitmapCallback) new ImageGLSurfaceView.QueryResultBitmapCallback() {
                            @Override
                            public final void get(Bitmap bitmap) {
                                // The drawable is applied on the UI thread, where views must be
                                // changed.
                                activity.runOnUiThread((Runnable) new Runnable() {
                                    @Override
                                    public final void run() {
                                        // the holder may show another sub effect by now, whose own preview follows
                                        if (holder.getAdapterPosition() != position) {
                                            return;
                                        }
                                        holder.getImageView().setImageDrawable((Drawable) new BitmapDrawable(activity.getResources(), bitmap));
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        // A failed render is logged, and the item keeps its current image.
                        e.printStackTrace();
                    }
                }
            });
        }

    public SubEffectViewHolder createSubEffectHolder(ViewGroup parent, int viewType) {
        View subEffectAdapterView = LayoutInflater.from((Context) activity).inflate(R.layout.sub_effects_adapter_item, parent, false);
        SubEffectViewHolder subEffectViewHolder = new SubEffectViewHolder(subEffectAdapterView);
        return subEffectViewHolder;
    }
    public static final SubEffectsCompanion Companion = new SubEffectsCompanion();

    /**
     * Holds the circular image from sub_effects_adapter_item.
     */
    public final class SubEffectViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView imageView;

        public SubEffectViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.imageView);
            this.imageView = (CircleImageView) findViewById;
        }

        public final CircleImageView getImageView() {
            return this.imageView;
        }
    }

    // Selection state shared by all instances of the adapter
    public static final class SubEffectsCompanion {
        /**
         * The private constructor leaves Companion as the only instance.
         */
        private SubEffectsCompanion() {
        }

        public final CircleImageView getSelectedView() {
            return SubEffectsAdapter.selectedView;
        }

        public final void setSelectedView(CircleImageView circleImageView) {
            SubEffectsAdapter.selectedView = circleImageView;
        }

        public final int getSelectedId() {
            return SubEffectsAdapter.selectedId;
        }

        public final void setSelectedId(int i) {
            SubEffectsAdapter.selectedId = i;
        }

        public final int getSelectedSubEffect() {
            return SubEffectsAdapter.selectedSubEffect;
        }

        public final void setSelectedSubEffect(int i) {
            SubEffectsAdapter.selectedSubEffect = i;
        }
    }
}
