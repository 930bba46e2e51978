/*
 * Checks the file helpers in FileStorage: how sizes are formatted, and where new images are
 * created depending on the state of external storage, which the tests set through
 * ShadowEnvironment.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sizesAreKilobytesUpToOneMegabyteThenMegabytes() {
        // 2148 bytes give 2.00 KB, so the extra 100 bytes do not show.
        assertEquals("2.00 KB", FileStorage.INSTANCE.formatSize(2048 + 100));
        // Exactly 1024 × 1024 bytes is still written in KB; MB starts above it.
        assertEquals("1024.00 KB", FileStorage.INSTANCE.formatSize(1024 * 1024));
        assertEquals("1.50 MB", FileStorage.INSTANCE.formatSize(1536 * 1024));
    }

    @Test
    public void imagesGoToTheAlbumFolderUnderPicturesOrInternalWithoutStorage() {
        // With storage mounted, the image goes into the album folder under the public Pictures
        // folder, and that folder is created. The name is eight digits, an underscore, six digits
        // and .jpg.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File image = FileStorage.INSTANCE.createImageFile(context);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Vehicle HD Photo Frames");
        assertEquals(album, image.getParentFile());
        assertTrue(album.isDirectory());
        assertTrue(image.getName().matches("\\d{8}_\\d{6}\\.jpg"));

        // With storage removed, the album folder is under the app's files folder instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(new File(context.getFilesDir(), "Vehicle HD Photo Frames"), FileStorage.INSTANCE.createImageFile(context).getParentFile());
        assertTrue(FileStorage.INSTANCE.getTypefacesDir(context).isDirectory());
    }
}
