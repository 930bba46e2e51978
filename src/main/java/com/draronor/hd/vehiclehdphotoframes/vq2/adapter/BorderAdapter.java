/*
 * Feeds a RecyclerView with one row per border frame in the shared resource config held by
 * DataUpdateManager, reading that config afresh on every count and bind instead of keeping its own
 * copy. onCreateViewHolder inflates a row into a BorderViewHolder, and onBindViewHolder hands it
 * to bindItem, which animates the row, wires its tap, sets the frame type as title and starts an
 * asynchronous Universal Image Loader request. BorderImageListener drives the row's progress bar
 * during that request, and taps go to the OnBorderSelectedListener given at construction.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.network.model.BorderFrame;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;

import java.util.ArrayList;

public final class BorderAdapter
   extends RecyclerView.Adapter {
   
   /**
    * Shared by every row's request: the no_image drawable stands in while loading, for an empty
    * URI and on failure, results are cached in memory and on disk, and ARGB_8888 costs four bytes
    * per pixel, so a 500 by 500 frame decodes to 1,000,000 bytes.
    */
   private final com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;


   private final Context context;
   
   private final OnBorderSelectedListener listener;
   
   /**
    * Position of the most recently bound row, starting at 0, used only to choose the slide
    * direction of the next bind.
    */
   private int lastPosition;



   public BorderAdapter(Context context, OnBorderSelectedListener listener) {
      super();
      this.context = context;
      this.listener = listener;
      com.nostra13.universalimageloader.core.DisplayImageOptions options = (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder())
              .showImageOnLoading(R.drawable.no_image)
         .showImageForEmptyUri(R.drawable.no_image)
         .showImageOnFail(R.drawable.no_image)
         .cacheInMemory(true)
         .cacheOnDisk(true)
         .considerExifParams(true)
         .bitmapConfig(Bitmap.Config.ARGB_8888)
         .build();
      this.displayOptions = options;
   }
   
   public static final OnBorderSelectedListener getSelectedListener(BorderAdapter adapter) {
      return adapter.listener;
   }

   @Override
   public int getItemCount() {
      // The count is taken from the current shared config on each call, so an empty border list
      // yields zero rows.
      ResourceConfig data = DataUpdateManager.INSTANCE.getData();
      
      ArrayList borderFramesDetails = data.getBorderFramesDetails();
      
      return borderFramesDetails.size();
   }
   
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return (RecyclerView.ViewHolder)this.createItemViewHolder(parent, viewType);
   }
   
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindItem((BorderViewHolder)holder, position);
   }
   
   public void bindItem(final BorderViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
      View itemView = holder.itemView;
      // The direction follows scroll order because the test is strictly greater. Binding row 3
      // after row 2 slides left_to_right, and binding row 1 after row 5 slides right_to_left. The
      // very first bind of row 0 also slides right_to_left, since 0 is not greater than the
      // initial 0.
      Animation anim = AnimationUtils.loadAnimation(context, position > lastPosition ? R.anim.left_to_right : R.anim.right_to_left);
      itemView.startAnimation(anim);
      lastPosition = position;
      holder.getImageView().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The position is read when the tap happens, not captured at bind time, so it reflects
            // where the row sits at that moment.
            getSelectedListener(BorderAdapter.this).onItemSelected(holder.getAdapterPosition());
         }
      }));
      // The bar is reset to hidden on every bind, and BorderImageListener shows it again once the
      // new request starts loading.
      holder.getProgressBar().setVisibility(View.GONE);
      TextView textView = holder.getTextView();
      ResourceConfig data = DataUpdateManager.INSTANCE.getData();
      ArrayList borderFramesDetails = data.getBorderFramesDetails();

      textView.setText((CharSequence)((BorderFrame)borderFramesDetails.get(holder.getAdapterPosition())).getType());
      // From here failures stay inside bindItem: an OutOfMemoryError is dropped without output and
      // any other exception is printed, but a failure on the title line above still propagates.
      try {
         StringBuilder builder = (new StringBuilder())
                 .append("http://content-host.example/appManagement/");
         data = DataUpdateManager.INSTANCE.getData();

         borderFramesDetails = data.getBorderFramesDetails();

         // The thumbnail is the first entry of the frame's border list appended to a fixed base
         // URL. An empty list throws here, the exception is printed, and the row keeps its title
         // but gets no new image request.
         ArrayList borders = ((BorderFrame)borderFramesDetails.get(holder.getAdapterPosition())).getBorder();

         String imageUrl = builder.append((String)borders.get(0)).toString();
         com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, holder.getImageView(), this.displayOptions, (com.nostra13.universalimageloader.core.listener.ImageLoadingListener)(new BorderImageListener(holder)), BorderNoopProgressListener.INSTANCE);
      } catch (OutOfMemoryError e) {
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * The row is inflated from overlay_adapter_item without being attached, leaving the
    * RecyclerView to add it to the parent.
    */
   public BorderViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.context).inflate(R.layout.overlay_adapter_item, parent, false);
      return new BorderViewHolder(view);
   }
   
   public interface OnBorderSelectedListener {
      void onItemSelected(int position);
   }
   
   public final class BorderViewHolder
      extends RecyclerView.ViewHolder {

      private final ImageView imageView;
      
      private final TextView textView;
      
      private final ProgressBar progressBar;
      
      public BorderViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(R.id.imageView);
         this.imageView = (ImageView)view;
         view = itemView.findViewById(R.id.textView);
         this.textView = (TextView)view;
         view = itemView.findViewById(R.id.progressBar);
         this.progressBar = (ProgressBar)view;
      }
      
      public final ProgressBar getProgressBar() {
         return this.progressBar;
      }

      public final ImageView getImageView() {
         return this.imageView;
      }
      
      public final TextView getTextView() {
         return this.textView;
      }
   }
}
