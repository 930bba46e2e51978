package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.graphics.Bitmap;
import android.view.View;

		public final class AppsImageListener extends com.c.a.b.f.c_2 {
			AppsImageListener() {
			}

			@Override
			public void a(String imageUri, View view) {
			}

			@Override
			public void a(String imageUri, View view, Bitmap loadedImage) {
			}

			@Override
			public void a(String imageUri, View view, com.c.a.b.a.b_2 failReason) {
			}
		}
