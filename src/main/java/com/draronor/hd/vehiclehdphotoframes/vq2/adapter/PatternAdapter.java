/*
 * Shows pattern thumbnails loaded from a remote host with Universal Image Loader, listing the
 * names from two DataUpdateManager lists back to back. Each bind maps the position to a file name
 * in one of the lists and builds a request with the shared display options. The request also gets
 * a listener that shows or hides the item's progress bar, and then displayImage starts the load.
 * Any OutOfMemoryError or Exception while preparing or starting the load is caught, and the item
 * is left as it was.
 */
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
    /**
     * Both lists are read once, when the adapter is built; the item count and binding use these
     * references.
     */
    private final ArrayList<String> patternNames = DataUpdateManager.INSTANCE.getData().getTxtDetails();
    private final ArrayList<String> extraPatternNames = DataUpdateManager.INSTANCE.getData().getTxtcDetails();
    private final com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    public PatternAdapter(Activity activity) {
        this.activity = activity;
        // Loading, empty and failed states all show no_image; results are cached in memory and on
        // disk, and the EXIF orientation is applied.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.no_image);
        builder.showImageForEmptyUri(R.drawable.no_image);
        builder.showImageOnFail(R.drawable.no_image);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        // ARGB_8888 keeps full colour quality at four bytes per pixel.
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        com.nostra13.universalimageloader.core.DisplayImageOptions options = builder.build();
        this.imageOptions = options;
    }
    @Override
    public int getItemCount() {
        // The count spans both lists; e.g. lists of 10 and 5 names give 15 items.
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
            com.nostra13.universalimageloader.core.ImageLoader instance;
            ImageView imageView;
            com.nostra13.universalimageloader.core.DisplayImageOptions options;
            com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener;
            com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener progressListener;
            // With a first list of 10 names, position 12 fails this test and maps to index 2 of
            // the second list.
            if (position < patternNames.size()) {
                str = "http://media-host.example/appManagement/" + patternNames.get(position);
                try {
                    instance = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
                    imageView = holder.getImageView();
                    options = imageOptions;
                    loadingListener = new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // The bar is shown while the image loads and hidden when loading
                            // completes or fails.
                            holder.getProgressBar().setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.getProgressBar().setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            // 8 is View.GONE.
                            holder.getProgressBar().setVisibility(8);
                        }
                    };
                    // Progress updates are ignored; a shared no-op instance avoids allocating a
                    // listener on every bind.
                    progressListener = PatternNoOpProgressListener.instance;
                } catch (OutOfMemoryError e) {
                    return;
                } catch (Exception e2) {
                    return;
                }
            } else {
                // Same request as the first branch, but indexed past the end of the first list and
                // with its own no-op progress listener.
                str = "http://media-host.example/appManagement/" + extraPatternNames.get(position - patternNames.size());
                try {
                    instance = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
                    imageView = holder.getImageView();
                    options = imageOptions;
                    loadingListener = new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // 0 is View.VISIBLE.
                            holder.getProgressBar().setVisibility(0);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.getProgressBar().setVisibility(8);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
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
            // Errors raised while starting the load are swallowed, leaving the placeholder or the
            // earlier image in place.
            try {
                instance.displayImage(str, imageView, options, loadingListener, progressListener);
            } catch (OutOfMemoryError e3) {
            } catch (Exception e4) {}
    }

    public PatternViewHolder createPatternHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View patternView = LayoutInflater.from((Context) activity).inflate(R.layout.adapter_pattern, parent, false);
        PatternViewHolder patternViewHolder = new PatternViewHolder(patternView);
        return patternViewHolder;
    }
    /**
     * Holds the pattern image and its loading progress bar from adapter_pattern.
     */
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
