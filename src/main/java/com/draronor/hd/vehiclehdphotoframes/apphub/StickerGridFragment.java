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

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.f.a_2;
import com.c.a.b.f.b_2;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.network.model.NsCategory;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class StickerGridFragment extends Fragment {
    private NsCategory sticker;
    private StickerFragment.StickerSelectedListener listener;
    private boolean firstPage;

    /* Must provide no-args ctor for fragment creation*/
    public StickerGridFragment() {
    }


    // Custom ctor
    @SuppressLint("ValidFragment")
    public StickerGridFragment(StickerFragment.StickerSelectedListener listener, NsCategory sticker, boolean firstPage) {
        Intrinsics.checkParameterIsNotNull(sticker, "emojiModel");
        this.listener = listener;
        this.sticker = sticker;
        this.firstPage = firstPage;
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
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new GridLayoutManager((Context)this.getActivity(), 8, 1, false)));
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "this@EmojiSubFrg.activity!!");
        Context context = (Context)activity;
        NsCategory category = sticker;
        ArrayList images;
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


    public final class StickerGridAdapter extends RecyclerView.Adapter {
        private final c_2 displayOptions;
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
            this.bindStickerImage((StickerViewHolder)vh, position);
        }


        public void bindStickerImage(StickerViewHolder holder, final int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            d_2.a().a("http://stickers.example/appManagement/" + (String)this.items.get(position), holder.getImage(), this.displayOptions, (a_2)(new StickerViewHolderImageListener(holder)), (b_2)StickerGridNoOpProgressListener.instance, firstPage);
            holder.getRootView().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                public final void onClick(View it) {
                    String stickerpath = "http://stickers.example/appManagement/" + (String)items.get(holder.e());
                    StickerFragment.StickerSelectedListener selectedListener = listener;
                    if (selectedListener != null) {
                        selectedListener.onStickerSelected(stickerpath);
                    }
                }
            }));
        }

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
            items = list_image;
            Intrinsics.checkExpressionValueIsNotNull(LayoutInflater.from(context), "LayoutInflater.from(context)");
            this.inflater = LayoutInflater.from(context);
            c_2 options = (new c_2.a_2()).a(R.drawable.no_image).b(R.drawable.no_image).c(R.drawable.no_image).a(true).b(true).c(true).a(Bitmap.Config.ARGB_8888).a();
            Intrinsics.checkExpressionValueIsNotNull(options, "DisplayImageOptions.Buil…\n                .build()");
            this.displayOptions = options;
        }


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
                found = itemView.findViewById(R.id.progressBar);
                Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.progressBar)");
                this.progressBar = (ProgressBar)found;
            }

        }
    }
}
