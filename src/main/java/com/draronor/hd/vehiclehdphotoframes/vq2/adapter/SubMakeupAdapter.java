/*
 * Shows the stickers of one subfolder inside one makeup category as image-only rows. Unlike the
 * other adapters, it looks the sticker list up once, in the constructor, from the shared config in
 * DataUpdateManager, and then takes the count and each row's URL from that stored list. bindItem
 * animates the row, wires taps to the OnSubMakeupSelectedListener and starts an asynchronous image
 * load whose progress bar SubMakeupImageListener toggles.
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

import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.network.model.MakeupDetail;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;

import java.util.ArrayList;

public final class SubMakeupAdapter extends RecyclerView.Adapter {
   /**
    * The no_image placeholder covers loading, an empty URI and failure, results are cached in
    * memory and on disk, and ARGB_8888 uses four bytes per pixel.
    */
   private final com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
   /**
    * Sticker paths of the chosen subfolder, each appended to the base URL to form one row's image
    * address.
    */
   private final ArrayList subMakeupList;
   private final Context context;
   private final OnSubMakeupSelectedListener listener;
   /**
    * Last bound row, starting at 0, used only for the slide direction.
    */
   private int lastPosition;

   public SubMakeupAdapter(Context context, int categoryPosition, int subFolderPosition, OnSubMakeupSelectedListener listener) {
      super();
      this.context = context;
      this.listener = listener;
      com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
      this.displayOptions = displayOptions;
      ResourceConfig data = DataUpdateManager.INSTANCE.getData();

      ArrayList makeupDetails = data.getMakeupDetails();

      // Both indices must be in range: an out-of-range category or subfolder makes ArrayList.get
      // throw, so construction fails.
      ArrayList subFolders = ((MakeupDetail)makeupDetails.get(categoryPosition)).getSubFolders();

      this.subMakeupList = ((MakeupDetail.MakeupSubFolder)subFolders.get(subFolderPosition)).getStickers();
   }

   @Override
   public int getItemCount() {
      ArrayList list = this.subMakeupList;

      // A subfolder with no stickers gives zero rows.
      return list.size();
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return (RecyclerView.ViewHolder)this.createItemViewHolder(parent, viewType);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindItem((SubMakeupAdapter.SubMakeupViewHolder)holder, position);
   }

   public void bindItem(final SubMakeupAdapter.SubMakeupViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
      // A strictly greater position picks left_to_right, so row 5 after row 4 slides that way. Row
      // 1 after row 7, or row 0 on the first bind, slides right_to_left.
      Animation anim = AnimationUtils.loadAnimation(this.context, position > this.lastPosition ? R.anim.left_to_right : R.anim.right_to_left);
      holder.itemView.startAnimation(anim);
      this.lastPosition = position;
      holder.getImageView().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The position is read at tap time, so it matches the holder's current place in the
            // list.
            getSelectedListener(SubMakeupAdapter.this).onItemSelected(holder.getAdapterPosition());
         }
      }));
      // The bar is reset to hidden on every bind, and SubMakeupImageListener shows it once loading
      // begins.
      holder.getProgressBar().setVisibility(View.GONE);

      try {
          ArrayList arrSub = this.subMakeupList;

         // Row i loads the base URL followed by sticker i. Both catch blocks return, ending the
         // bind: an OutOfMemoryError is dropped silently and other exceptions are printed.
         String imageUrl = (new StringBuilder()).append("http://content-host.example/appManagement/").append((String)arrSub.get(holder.getAdapterPosition())).toString();
         com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, holder.getImageView(), this.displayOptions, (com.nostra13.universalimageloader.core.listener.ImageLoadingListener)(new SubMakeupImageListener(holder)), SubMakeupNoopProgressListener.INSTANCE);
      } catch (OutOfMemoryError e) {
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

   }

   public SubMakeupAdapter.SubMakeupViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      // Rows use frames_adapter_item and are left unattached for the RecyclerView to add. The
      // holder reads only the image and progress views.
      View view = LayoutInflater.from(this.context).inflate(R.layout.frames_adapter_item, parent, false);
      return new SubMakeupAdapter.SubMakeupViewHolder(view);
   }

   public static final OnSubMakeupSelectedListener getSelectedListener(SubMakeupAdapter adapter) {
      return adapter.listener;
   }

   public final class SubMakeupViewHolder extends RecyclerView.ViewHolder {
      private final ImageView imageView;
      private final ProgressBar progressBar;

      public SubMakeupViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(R.id.imageView);
         this.imageView = (ImageView)view;
         view = itemView.findViewById(R.id.progressBar);
         this.progressBar = (ProgressBar)view;
      }

      public final ImageView getImageView() {
         return this.imageView;
      }

      public final ProgressBar getProgressBar() {
         return this.progressBar;
      }
   }

   public interface OnSubMakeupSelectedListener {
      void onItemSelected(int position);
   }
}
