/*
 * Drives the black-and-white shape editor under Robolectric. The first test feeds it a
 * red-over-blue cropped photo and checks that the area outside the masked shape turns grey while
 * the inside keeps its colour. It then switches and drags shapes and saves a JPEG to the public
 * Pictures album. The second test opens the editor with no photo and checks the gallery choice and
 * the back-press confirmation. The @Before puts the backend data into DataUpdateManager so the
 * editor starts as if it were loaded. latestAlert and click idle the main looper so dialogs appear
 * and act before the asserts.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.network.model.ImagesResponse;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.ShapeAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.widgets.MaskedBitmapView;

import host.MediaStoreProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlackNWhiteArtMakerTest {
    /**
     * A class rule serving, for both tests, the mask and frame pictures that the shapes point to.
     */
    @ClassRule
    public static final AppRun.Backend backend = new AppRun.Backend();

    // The data of the backend stand-in is loaded already (as after the first launch), storage is mounted and granted
    @Before
    public void dataLoadedAndStorageGranted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DataUpdateManager.INSTANCE.setData(AppRun.data());
    }

    private static AlertDialog latestAlert() {
        // Dialogs are shown through posted messages, so the looper is idled before the newest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the button's dismiss and its action run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // grey (red = green = blue) within the JPEG's rounding, near the given level
    private static void assertGrey(int level, int pixel) {
        // A tolerance of 4 per channel absorbs JPEG rounding; level 54 accepts 50 to 58 in each of
        // red, green and blue.
        assertEquals(level, Color.red(pixel), 4);
        assertEquals(level, Color.green(pixel), 4);
        assertEquals(level, Color.blue(pixel), 4);
    }

    private static void drag(View view, float fromX, float toX, float y) {
        // One gesture with a single move: down at fromX, then move and up at toX, all on the same
        // y and 10 ms apart, so the view sees a drag of toX - fromX.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void croppedPhotoTurnsGreyOutsideTheShapeAnotherShapeIsDraggedAndItIsSavedToTheAlbum() throws Exception {
        // the cropped photo: red above, blue below, 320 x 240 (fits the 320 x 470 screen as is)
        MediaStoreProvider.register();
        Application app = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Rows 120 to 239 become blue, so y = 100 reads red and y = 150 reads blue.
        for (int y = 120; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        File cropped = new File(app.getCacheDir(), "cropped.png");
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(cropped));
        // The editor takes the photo as a file URI string in the resultURI extra.
        Intent intent = new Intent(app, BlackNWhiteArtMaker.class).putExtra("resultURI", Uri.fromFile(cropped).toString());
        final BlackNWhiteArtMaker maker = Robolectric.buildActivity(BlackNWhiteArtMaker.class, intent).setup().get();

        // the data is there: no question, the B&W shapes and the photo with the first shape (a circle, fitted 1.2x into the centre)
        final ViewGroup motion = maker.findViewById(R.id.viewMotion);
        // The shape view is added and the spinner hidden once the first shape's pictures have
        // loaded.
        AppRun.waitUntil(() -> motion.getChildCount() == 1 && maker.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // With the data already loaded, the editor asks nothing.
        assertNull(ShadowDialog.getLatestDialog());
        MaskedBitmapView view = (MaskedBitmapView) motion.getChildAt(0);
        RecyclerView shapes = maker.findViewById(R.id.recyclerViewShape);
        // The data holds three black-and-white shapes.
        assertEquals(3, shapes.getAdapter().getItemCount());
        Bitmap shot = view.captureBitmap();
        // (160,100) and (160,150) lie inside the circle and keep red and blue. (20,20) in the red
        // half and (20,220) in the blue half lie outside: red turns to grey 54 and blue to 18.
        // (160,54) is still inside near the circle's top.
        assertEquals(Color.RED, shot.getPixel(160, 100));
        assertEquals(Color.BLUE, shot.getPixel(160, 150));
        assertGrey(54, shot.getPixel(20, 20));
        assertGrey(18, shot.getPixel(20, 220));
        assertEquals(Color.RED, shot.getPixel(160, 54));

        // the third shape tapped while its pictures are still coming, then the first at once: the first stays when they have come
        ((ShapeAdapter.ShapeViewHolder) shapes.findViewHolderForAdapterPosition(2)).getImageView().performClick();
        ((ShapeAdapter.ShapeViewHolder) shapes.findViewHolderForAdapterPosition(0)).getImageView().performClick();
        // The capture after the third shape's pictures arrive must equal the one taken before, so
        // the late load does not replace the first shape picked after it.
        Bitmap first = view.captureBitmap();
        // The third shape's mask and frame names come from the same shared data the editor reads.
        ImagesResponse.ImageItem third = DataUpdateManager.INSTANCE.getData().getShapeDetails().get(0).getImages().get(2);
        AppRun.waitForImages("http://shapes.example/appManagement/" + third.getMask(), "http://shapes.example/appManagement/" + third.getFrame());
        assertTrue(first.sameAs(view.captureBitmap()));

        // the second shape (a heart) leaves the notch between its lobes grey; dragged right, it takes (290, 100) in
        ((ShapeAdapter.ShapeViewHolder) shapes.findViewHolderForAdapterPosition(1)).getImageView().performClick();
        // (160,54) was red under the circle; the test waits until the heart replaces it.
        AppRun.waitUntil(() -> view.captureBitmap().getPixel(160, 54) != Color.RED);
        // The heart's notch and the point right of it now fall outside the shape, so both read red
        // turned grey.
        assertGrey(54, view.captureBitmap().getPixel(160, 54));
        assertGrey(54, view.captureBitmap().getPixel(290, 100));
        // Moves the shape 100 pixels right along y = 120, which brings (290,100) inside it.
        drag(view, 160, 260, 120);
        assertEquals(Color.RED, view.captureBitmap().getPixel(290, 100));

        // save: the ad does not fill, the JPEG goes to the album folder, the scan opens the viewer in the B&W colour
        maker.findViewById(R.id.imgSave).performClick();
        // Saving runs in the background, so the test waits until the viewer is started for a
        // result.
        AppRun.waitUntil(() -> shadowOf(maker).peekNextStartedActivityForResult() != null);
        Intent viewer = shadowOf(maker).getNextStartedActivityForResult().intent;
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(R.color.color_theme_bw_shape, viewer.getIntExtra("shareColor", 0));
        File saved = new File(viewer.getStringExtra("imgFilePath"));
        // The file goes into a folder of the public Pictures directory.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Vehicle HD Photo Frames");
        assertEquals(album, saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved), null, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertGrey(54, jpeg.getPixel(20, 20));
        assertGrey(18, jpeg.getPixel(20, 220));
        int inside = jpeg.getPixel(290, 100);
        // Inside the moved heart, the JPEG keeps a near-pure red.
        assertTrue(Color.red(inside) > 240 && Color.green(inside) < 15 && Color.blue(inside) < 15);
        assertEquals(View.GONE, maker.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void withoutAPhotoThePanelOffersTheGalleryAndBackAsksBeforeLeaving() {
        // An empty intent carries no resultURI, so the editor has no photo.
        BlackNWhiteArtMaker maker = Robolectric.buildActivity(BlackNWhiteArtMaker.class, new Intent()).setup().get();

        // no resultURI: the no-image panel; tapped, it offers camera or gallery; the gallery opens the picker
        View panel = maker.findViewById(R.id.relNoImage);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.performClick();
        AlertDialog choice = latestAlert();
        // Two entries, camera and gallery; position 1 is the gallery.
        assertEquals(2, choice.getListView().getCount());
        choice.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult picker = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker is started for a result, with the request code the editor expects back.
        assertEquals(291, picker.requestCode);

        // back asks first; "No" stays, "Yes" forgets the selected shape and closes
        assertNotNull(ShapeAdapter.selection.getSelectedView());
        maker.onBackPressed();
        AlertDialog quit = latestAlert();
        assertEquals("Do You Wants to Quite Current Page Editor?", ((TextView) quit.findViewById(R.id.alertTitle)).getText().toString());
        // "No" only dismisses the dialog, leaving the editor open.
        click(quit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(maker.isFinishing());
        maker.onBackPressed();
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        // "Yes" clears the static selection before finishing, so no view is left held across
        // editors.
        assertNull(ShapeAdapter.selection.getSelectedView());
        assertTrue(maker.isFinishing());
    }
}
