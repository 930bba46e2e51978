/*
 * An image-loading listener that AppsAdapter passes for each icon. Its three overridden callbacks
 * are empty, so loading start, completion and failure trigger no extra work.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.graphics.Bitmap;
import android.view.View;

		public final class AppsImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
			AppsImageListener() {
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
			}
		}
