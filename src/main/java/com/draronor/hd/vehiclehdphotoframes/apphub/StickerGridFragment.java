/*
 * Shows one sticker category as an eight-column grid and reports taps. Built with a listener, a
 * category and a first-page flag, it saves the category's image names in onSaveInstanceState and
 * rebuilds a category from them in onCreate after re-creation. onViewCreated gives the
 * RecyclerView a vertical GridLayoutManager and a StickerGridAdapter over those names. The adapter
 * loads each cell's image through the image loader, lets StickerViewHolderImageListener toggle the
 * cell's progress bar, and on a tap passes the server prefix plus the tapped name to the listener.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.network.model.NsCategory;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class StickerGridFragment extends Fragment {
    /**
     * Only this category's image list is read here, and only that list survives re-creation.
     */
    private NsCategory sticker;
    private StickerFragment.StickerSelectedListener listener;
    private boolean firstPage;

    /* Must provide no-args ctor for fragment creation*/
    public StickerGridFragment() {
    }


    // Custom ctor
    @SuppressLint("ValidFragment")
    public StickerGridFragment(StickerFragment.StickerSelectedListener listener, NsCategory sticker, boolean firstPage) {
        // Only the category is checked; listener may be null, which the click handler allows.
        Intrinsics.checkParameterIsNotNull(sticker, "emojiModel");
        this.listener = listener;
        this.sticker = sticker;
        this.firstPage = firstPage;
    }

    // The system re-creates a page through the no-arg constructor: its stickers come back from the saved state,
    // and the listener is the editor, which the sticker panel hands on
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only on the no-arg path with saved state; a no-arg page with no saved state
        // keeps a null sticker, and onViewCreated then throws.
        if (sticker == null && savedInstanceState != null) {
            sticker = new NsCategory();
            sticker.setImages(savedInstanceState.getStringArrayList("images"));
            // The cast throws ClassCastException if the activity does not implement
            // StickerSelectedListener.
            listener = (StickerFragment.StickerSelectedListener) getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the image names; sticker must be non-null here, or getImages throws
        // NullPointerException.
        outState.putStringArrayList("images", sticker.getImages());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_sticker_grid, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.sticker_recyclerview);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        // Eight spans, orientation 1 (vertical), not reversed: 20 images fill three rows of 8, 8
        // and 4 from the top.
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new GridLayoutManager((Context)this.getActivity(), 8, 1, false)));
        FragmentActivity activity = this.getActivity();
        // getActivity is null once the fragment is detached; throwNpe turns that into an immediate
        // NullPointerException instead of a failure later on.
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "this@EmojiSubFrg.activity!!");
        Context context = (Context)activity;
        NsCategory category = sticker;
        ArrayList images;
        // A null category and a null image list both end in throwNpe, so the adapter is never
        // built over missing data.
        if (category != null) {
            images = category.getImages();
        } else {
            images = null;
        }
        if (images == null) {
            Intrinsics.throwNpe();
        }
        StickerGridAdapter adapter = new StickerGridAdapter(context, images);
        recyclerView.setAdapter((RecyclerView.Adapter)adapter);
    }

    private HashMap viewCache;

    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }


    /**
     * Maps cell i to image name items.get(i), using the same placeholder, caching and colour
     * options as the tab icons.
     */
    public final class StickerGridAdapter extends RecyclerView.Adapter {
        private final DisplayImageOptions displayOptions;
        private final LayoutInflater inflater;
        private final ArrayList<String> items;

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return (RecyclerView.ViewHolder) this.createStickerViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            // The cast holds because createStickerViewHolder is the only source of holders for
            // this adapter.
            this.bindStickerImage((StickerViewHolder)vh, position);
        }


        /**
         * Each bind starts a fresh load into the holder's image view, so a recycled cell shows the
         * placeholder and then the image for its new position.
         */
        public void bindStickerImage(StickerViewHolder holder, final int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            ImageLoader.getInstance().displayImage("http://stickers.example/appManagement/" + (String)this.items.get(position), holder.getImage(), this.displayOptions, (ImageLoadingListener)(new StickerViewHolderImageListener(holder)), (ImageLoadingProgressListener)StickerGridNoOpProgressListener.instance);
            holder.getRootView().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                public final void onClick(View it) {
                    // The index is read at tap time through getAdapterPosition rather than the
                    // captured position, so it names the item the holder shows now; a holder with
                    // no position returns -1, and items.get then throws.
                    String stickerpath = "http://stickers.example/appManagement/" + (String)items.get(holder.getAdapterPosition());
                    StickerFragment.StickerSelectedListener selectedListener = listener;
                    // A page built with a null listener ignores taps.
                    if (selectedListener != null) {
                        selectedListener.onStickerSelected(stickerpath);
                    }
                }
            }));
        }

        /**
         * Every cell uses the same adapter_sticker layout, so viewType is not consulted.
         */
        public StickerViewHolder createStickerViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            View view = this.inflater.inflate(R.layout.adapter_sticker, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…r_sticker, parent, false)");
            return new StickerViewHolder(view);
        }

        public StickerGridAdapter(Context context, ArrayList<String> list_image) {
            super();
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(list_image, "list_image");
            // The list is held, not copied, so getItemCount follows later changes to the
            // category's image list.
            items = list_image;
            Intrinsics.checkExpressionValueIsNotNull(LayoutInflater.from(context), "LayoutInflater.from(context)");
            this.inflater = LayoutInflater.from(context);
            DisplayImageOptions options = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
            Intrinsics.checkExpressionValueIsNotNull(options, "DisplayImageOptions.Buil…\n                .build()");
            this.displayOptions = options;
        }


        /**
         * Looks up the image and progress bar once, when the holder is created, so binding does
         * not search the cell's view tree each time.
         */
        public final class StickerViewHolder extends RecyclerView.ViewHolder {
            private final View rootView;
            private final ImageView image;
            private final ProgressBar progressBar;

            public final View getRootView() {
                return this.rootView;
            }

            public final ImageView getImage() {
                return this.image;
            }

            public final ProgressBar getProgressBar() {
                return this.progressBar;
            }

            public StickerViewHolder(View mView) {
                super(mView);
                Intrinsics.checkParameterIsNotNull(mView, "mView");
                rootView = mView;
                View found = mView.findViewById(R.id.sticker_img);
                Intrinsics.checkExpressionValueIsNotNull(found, "mView.findViewById(R.id.sticker_img)");
                image = (ImageView)found;
                // itemView is the mView passed to super, so this searches the same cell.
                found = itemView.findViewById(R.id.progressBar);
                Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.progressBar)");
                this.progressBar = (ProgressBar)found;
            }

        }
    }
}
