package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    @Test
    public void showsTheSavedImageAndSharesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File saved = new File(context.getFilesDir(), "20240101_120000.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }

        // With "fromFrames" true and a single "imgFilePath", the pager holds just that image;
        // opened from the album, it holds every album picture instead.
        Intent intent = new Intent(context, ImageViewActivity.class).putExtra("fromFrames", true)
                .putExtra("imgFilePath", saved.getAbsolutePath()).putExtra("shareColor", R.color.color_theme);
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());

        activity.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT parcelable, so that is
        // unwrapped before checking action, type and stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
