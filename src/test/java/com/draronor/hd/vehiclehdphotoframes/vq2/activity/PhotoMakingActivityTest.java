/*
 * Checks the photo editor under Robolectric. The editor's image view must show a 300 px wide
 * picture with the expected colour at its centre. Tapping save must write a JPEG into the public
 * Pictures album, record it in the media store and start the image viewer on it. The save's work
 * is drained from the framework's background looper before the main looper, so later checks see
 * its results.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.android.internal.os.BackgroundThread;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoMakingActivityTest {

    @Test
    public void showsTheCroppedPhotoAndSavesItToTheAlbumThenOpensTheViewer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhotoMakingActivity activity = EditorDriver.open();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgPhoto)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(EditorDriver.PHOTO, shown.getPixel(150, 100));

        activity.findViewById(R.id.imgSave).performClick();
        // The background looper is idled before the main one, so work the save queued there has
        // run before the main thread handles anything it passed back.
        shadowOf(BackgroundThread.get().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // with no sticker placed, the save leaves the picture as it is
        assertSame(shown, PhotoMakingActivity.Companion.getBitmap());

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("fromFrames", false));
        File saved = new File(viewer.getStringExtra("imgFilePath"));
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Vehicle HD Photo Frames");
        assertEquals(album, saved.getParentFile());
        // JPEG files begin with the SOI marker FF D8 followed by the FF of the next marker, so
        // these three bytes prove the format without decoding.
        byte[] jpegStart = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
        assertArrayEquals(jpegStart, Arrays.copyOf(Files.readAllBytes(saved.toPath()), 3));
        // Decoding the file back shows it is a readable image still 300 px wide, not a scaled
        // copy.
        assertEquals(300, BitmapFactory.decodeStream(new FileInputStream(saved)).getWidth());

        // Only the DATA column is asked for; moveToFirst must find a row, and that first row must
        // hold the saved file's canonical path, which shows the save registered it with the media
        // store.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(saved.getCanonicalPath(), cursor.getString(0));
    }
}
