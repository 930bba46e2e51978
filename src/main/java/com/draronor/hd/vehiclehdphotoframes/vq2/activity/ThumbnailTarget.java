package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

// Glide target of an album tile: puts the loaded thumbnail into the tile's image.
// (BitmapImageViewTarget sets it on the view it is given, the holder's imageView; the holder is not needed.)
final class ThumbnailTarget extends BitmapImageViewTarget {
    ThumbnailTarget(PhotoGridActivity.AlbumAdapter.AlbumViewHolder holder, ImageView view) {
        super(view);
    }
}
