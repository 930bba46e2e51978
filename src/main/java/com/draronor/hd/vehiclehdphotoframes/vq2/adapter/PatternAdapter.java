package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;

import java.util.ArrayList;

public final class PatternAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    private final ArrayList<String> patternNames = DataUpdateManager.INSTANCE.getData().getTxtDetails();
    private final ArrayList<String> extraPatternNames = DataUpdateManager.INSTANCE.getData().getTxtcDetails();
    private final com.c.a.b.c_2 imageOptions;

    public PatternAdapter(Activity activity) {
        this.activity = activity;
        com.c.a.b.c_2.a_2 builder = new com.c.a.b.c_2.a_2();
        builder.a(R.drawable.no_image);
        builder.b(R.drawable.no_image);
        builder.c(R.drawable.no_image);
        builder.a(true);
        builder.b(true);
        builder.c(true);
        builder.a(Bitmap.Config.ARGB_8888);
        com.c.a.b.c_2 options = builder.a();
        this.imageOptions = options;
    }
    @Override
    public int getItemCount() {
        return patternNames.size() + extraPatternNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPatternHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindPatternHolder((PatternViewHolder)viewHolder, position);
    }

    // Positions past the first list continue into the second one
    public void bindPatternHolder(final PatternViewHolder holder, int position) {
            String str;
            com.c.a.b.d_2 instance;
            ImageView imageView;
            com.c.a.b.c_2 options;
            com.c.a.b.f.a_2 loadingListener;
            com.c.a.b.f.b_2 progressListener;
            if (position < patternNames.size()) {
                str = "http://media-host.example/appManagement/" + patternNames.get(position);
                try {
                    instance = com.c.a.b.d_2.a();
                    imageView = holder.getImageView();
                    options = imageOptions;
                    loadingListener = new com.c.a.b.f.c_2() {
                        @Override
                        public void a(String imageUri, View view) {
                            holder.getProgressBar().setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void a(String imageUri, View view, Bitmap loadedImage) {
                            holder.getProgressBar().setVisibility(View.GONE);
                        }

                        @Override
                        public void a(String imageUri, View view, com.c.a.b.a.b_2 failReason) {
                            holder.getProgressBar().setVisibility(8);
                        }
                    };
                    progressListener = PatternNoOpProgressListener.instance;
                } catch (OutOfMemoryError e) {
                    return;
                } catch (Exception e2) {
                    return;
                }
            } else {
                str = "http://media-host.example/appManagement/" + extraPatternNames.get(position - patternNames.size());
                try {
                    instance = com.c.a.b.d_2.a();
                    imageView = holder.getImageView();
                    options = imageOptions;
                    loadingListener = new com.c.a.b.f.c_2() {
                        @Override
                        public void a(String imageUri, View view) {
                            holder.getProgressBar().setVisibility(0);
                        }

                        @Override
                        public void a(String imageUri, View view, Bitmap loadedImage) {
                            holder.getProgressBar().setVisibility(8);
                        }

                        @Override
                        public void a(String imageUri, View view, com.c.a.b.a.b_2 failReason) {
                            holder.getProgressBar().setVisibility(8);
                        }
                    };
                    progressListener = PatternNoOpProgressListenerSecond.instance;
                } catch (OutOfMemoryError e) {
                    return;
                } catch (Exception e2) {
                    return;
                }
            }
            try {
                instance.a(str, imageView, options, loadingListener, progressListener, true);
            } catch (OutOfMemoryError e3) {
            } catch (Exception e4) {}
    }

    public PatternViewHolder createPatternHolder(ViewGroup parent, int viewType) {
        View patternView = LayoutInflater.from((Context) activity).inflate(R.layout.adapter_pattern, parent, false);
        PatternViewHolder patternViewHolder = new PatternViewHolder(patternView);
        return patternViewHolder;
    }
    public final class PatternViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final ProgressBar progressBar;

        public PatternViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.image_pattern);
            this.imageView = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.progressBar);
            this.progressBar = (ProgressBar) findViewById2;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }
    }
}
