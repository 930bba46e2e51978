/*
 * Lists the subfolders of one makeup category from the shared resource config in
 * DataUpdateManager, one row per subfolder, with the category picked by the index given to the
 * constructor. Count and bind both read the config afresh on each call. bindItem animates the row,
 * routes taps to the OnMakeupCatSelectedListener, shows the subfolder name and starts an
 * asynchronous image request whose progress bar MakeupCatImageListener toggles.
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
import com.draronor.hd.vehiclehdphotoframes.network.model.MakeupDetail;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;

import java.util.ArrayList;

public final class MakeupCatAdapter extends RecyclerView.Adapter {
   /**
    * The same image settings apply to all rows: no_image stands in while loading, for an empty URI
    * and on failure, with memory and disk caching and four-byte ARGB_8888 pixels.
    */
   private final com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
   private final Context context;
   private final OnMakeupCatSelectedListener listener;
   /**
    * Index into the makeup details list that names the category whose subfolders are shown. It
    * must be in range, because getItemCount and bindItem both look it up directly.
    */
   private final int position;
   /**
    * Last bound row, starting at 0, which is compared with the next bind to choose its slide
    * direction.
    */
   private int lastPosition;

   public MakeupCatAdapter(Context context, int position, OnMakeupCatSelectedListener listener) {
      super();
      this.context = context;
      this.position = position;
      this.listener = listener;
      com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder())
              .showImageOnLoading(R.drawable.no_image)
         .showImageForEmptyUri(R.drawable.no_image)
         .showImageOnFail(R.drawable.no_image)
         .cacheInMemory(true)
         .cacheOnDisk(true)
         .considerExifParams(true)
         .bitmapConfig(Bitmap.Config.ARGB_8888)
         .build();
      this.displayOptions = displayOptions;
   }

   @Override
   public int getItemCount() {
      ResourceConfig data = DataUpdateManager.INSTANCE.getData();
      ArrayList makeupDetails = data.getMakeupDetails();
      // An out-of-range category index makes ArrayList.get throw here, and an empty subfolder list
      // gives zero rows.
      ArrayList subFolders = ((MakeupDetail)makeupDetails.get(this.position)).getSubFolders();
      return subFolders.size();
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return (RecyclerView.ViewHolder)this.createItemViewHolder(parent, viewType);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindItem((MakeupCatAdapter.MakeupCatViewHolder)holder, position);
   }

   public void bindItem(final MakeupCatAdapter.MakeupCatViewHolder holder, @SuppressLint({"RecyclerView"}) int itemPosition) {
      // Binding row 4 after row 3 picks left_to_right. Binding row 2 after row 6, or row 0 first
      // of all, picks right_to_left, since the test is strictly greater.
      Animation anim =
              AnimationUtils.loadAnimation(
                      this.context,
                      itemPosition > this.lastPosition ? R.anim.left_to_right : R.anim.right_to_left);
      holder.itemView.startAnimation(anim);
      this.lastPosition = itemPosition;
      holder.getImageView().setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Reports the holder's position at tap time, which can differ from the bind position
            // if rows have moved since.
            getSelectedListener(MakeupCatAdapter.this).onItemSelected(holder.getAdapterPosition());
         }
      }));
      // The bar is hidden on each bind, and MakeupCatImageListener turns it back on when the new
      // request begins.
      holder.getProgressBar().setVisibility(View.GONE);
      TextView textView = holder.getTextView();
      ResourceConfig dataBean = DataUpdateManager.INSTANCE.getData();

      ArrayList makeupDetails = dataBean.getMakeupDetails();

      ArrayList subFolders = ((MakeupDetail)makeupDetails.get(this.position)).getSubFolders();

      // The title is set outside the try block, so a failure while looking it up propagates out of
      // bindItem.
      textView.setText((CharSequence)((MakeupDetail.MakeupSubFolder)subFolders.get(holder.getAdapterPosition())).getSubDir());
      // Inside this block an OutOfMemoryError is dropped silently, while any other exception is
      // printed and binding ends normally.
      try {
         StringBuilder builder =
                 (new StringBuilder())
                         .append("http://content-host.example/appManagement/");
         dataBean = DataUpdateManager.INSTANCE.getData();

         makeupDetails = dataBean.getMakeupDetails();

         subFolders = ((MakeupDetail)makeupDetails.get(this.position)).getSubFolders();

         // The thumbnail is the first sticker of the subfolder, appended to a fixed base URL. An
         // empty sticker list throws here and leaves the row without a new image request.
         ArrayList stickers = ((MakeupDetail.MakeupSubFolder)subFolders.get(holder.getAdapterPosition())).getStickers();

         String imageUrl = builder.append((String)stickers.get(0)).toString();
         com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, holder.getImageView(), this.displayOptions, (com.nostra13.universalimageloader.core.listener.ImageLoadingListener)(new MakeupCatImageListener(holder)), MakeupCatNoopProgressListener.INSTANCE);
      } catch (OutOfMemoryError e) {
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public MakeupCatAdapter.MakeupCatViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      // Rows are inflated from makeup_cat_adapter_item and are not attached to the parent on
      // inflation.
      View view = LayoutInflater.from(this.context).inflate(R.layout.makeup_cat_adapter_item, parent, false);
      return new MakeupCatAdapter.MakeupCatViewHolder(view);
   }

   /**
    * Static accessor that the anonymous click listener in bindItem uses to reach the listener.
    */
   public static final OnMakeupCatSelectedListener getSelectedListener(MakeupCatAdapter parent) {
      return parent.listener;
   }

   /**
    * Keeps the image, text and progress views found once per inflated row.
    */
   public final class MakeupCatViewHolder extends RecyclerView.ViewHolder {
      private final ImageView imageView;
      private final TextView textView;
      private final ProgressBar progressBar;

      public MakeupCatViewHolder(View itemView) {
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

   public interface OnMakeupCatSelectedListener {
      void onItemSelected(int position);
   }
}
