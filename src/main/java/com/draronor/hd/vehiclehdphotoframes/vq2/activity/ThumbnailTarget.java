package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

// Glide target of an album tile: puts the loaded thumbnail into the tile's image.
final class ThumbnailTarget extends BitmapImageViewTarget {
    private final PhotoGridActivity.AlbumAdapter.AlbumViewHolder holder;

    ThumbnailTarget(PhotoGridActivity.AlbumAdapter.AlbumViewHolder holder, ImageView view) {
        super(view);
        this.holder = holder;
    }

    @Override
    protected void setResource(Bitmap resource) {
        holder.getImageView().setImageBitmap(resource);
    }
}
