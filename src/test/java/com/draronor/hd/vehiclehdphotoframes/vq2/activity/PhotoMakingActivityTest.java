package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.android.internal.os.BackgroundThread;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;

import host.MediaStoreProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoMakingActivityTest {

    @Test
    public void showsTheCroppedPhotoAndSavesItToTheAlbumThenOpensTheViewer() throws Exception {
        MediaStoreProvider.register();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        File cropped = new File(context.getCacheDir(), "cropped.png");
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent intent = new Intent(context, PhotoMakingActivity.class).putExtra("resultURI", Uri.fromFile(cropped).toString());
        PhotoMakingActivity activity = Robolectric.buildActivity(PhotoMakingActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgPhoto)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(20, 15));

        activity.findViewById(R.id.imgSave).performClick();
        shadowOf(BackgroundThread.get().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("fromFrames", false));
        File saved = new File(viewer.getStringExtra("imgFilePath"));
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Vehicle HD Photo Frames");
        assertEquals(album, saved.getParentFile());
        byte[] jpegStart = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
        assertArrayEquals(jpegStart, Arrays.copyOf(Files.readAllBytes(saved.toPath()), 3));
        assertEquals(40, BitmapFactory.decodeStream(new FileInputStream(saved)).getWidth());

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(saved.getCanonicalPath(), cursor.getString(0));
    }
}
