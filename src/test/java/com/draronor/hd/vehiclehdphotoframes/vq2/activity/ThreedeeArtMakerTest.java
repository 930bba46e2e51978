/*
 * Checks the 3D shape maker. The shared data is cleared before each test, so the first-launch
 * question always appears and "Yes" fetches the shapes. The masked view must show the photo sharp
 * inside a shape, with an orange frame on its edge and blur outside. Shape taps swap the mask, and
 * a shape whose images arrive late must not replace a later pick. Saving writes a JPEG to the
 * app's album folder and opens the viewer. A second test covers an offline start, the network
 * returning, declining the data and closing.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.adsmanager.MyApplication;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.FileStorage;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThreedeeArtMakerTest {
    @ClassRule
    public static final AppRun.Backend backend = new AppRun.Backend();

    /**
     * DataUpdateManager is a shared singleton, so without this reset data fetched by one test
     * would hide the question in the next.
     */
    @Before
    public void noDataYet() {
        DataUpdateManager.INSTANCE.setData(null);
    }

    /**
     * Idles first so that a dialog the activity posted is showing before the latest one is read.
     */
    private static AlertDialog latestAlert() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after the click so the work the button's handler posts runs before the test goes on.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On a black and white chequer blurred to grey every channel lands near 127, so the red
     * channel alone shows the blur.
     */
    private static int red(Bitmap bitmap, int x, int y) {
        return Color.red(bitmap.getPixel(x, y));
    }

    @Test
    public void croppedPhotoGetsABlurShapeAnotherShapeAndIsSavedToTheAlbumAndShown() throws Exception {
        // the cropped photo: a chequer of 10 px black and white squares, 320 x 240 (fits the 320 x 470 screen as is)
        MediaStoreProvider.register();
        Context app = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // There are 32 × 24 squares of 10 px, making 320 × 240; a square is white when x + y is
        // even.
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 24; y++) {
                paint.setColor((x + y) % 2 == 0 ? Color.WHITE : Color.BLACK);
                new Canvas(photo).drawRect(x * 10, y * 10, x * 10 + 10, y * 10 + 10, paint);
            }
        }
        // PNG is lossless, so the pixel colours read back later match the drawn ones exactly.
        File cropped = new File(app.getCacheDir(), "cropped.png");
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(cropped));
        Intent intent = new Intent(app, ThreedeeArtMaker.class).putExtra("resultURI", Uri.fromFile(cropped).toString());
        final ThreedeeArtMaker maker = Robolectric.buildActivity(ThreedeeArtMaker.class, intent).setup().get();

        // no data yet: the first-launch question fetches it from the server
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        final ViewGroup motion = maker.findViewById(R.id.viewMotion);
        // Waits until the masked view is the only child and the progress bar is gone, meaning the
        // shape has loaded.
        AppRun.waitUntil(() -> motion.getChildCount() == 1 && maker.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        MaskedBitmapView view = (MaskedBitmapView) motion.getChildAt(0);
        RecyclerView shapes = maker.findViewById(R.id.recyclerViewShape);
        assertEquals(3, shapes.getAdapter().getItemCount());

        // the first blur shape (200 px mask, fitted 1.2x into the centre): sharp inside, orange frame on its edge, blurred outside
        Bitmap shot = view.captureBitmap();
        assertEquals(320, shot.getWidth());
        assertEquals(240, shot.getHeight());
        // (165, 125) lies in square (16, 12); 16 + 12 = 28 is even, so the pixel is white, and it
        // is unchanged because it is inside the mask.
        assertEquals(photo.getPixel(165, 125), shot.getPixel(165, 125));
        // (100, 72) lies in square (10, 7); 17 is odd, so the pixel is black and must stay sharp
        // inside the first shape.
        assertEquals(Color.BLACK, shot.getPixel(100, 72));
        assertEquals(Color.rgb(245, 124, 0), shot.getPixel(66, 120));
        // (20, 120) is outside the shape, so blur mixes black and white to about 127 red, within
        // ±25.
        assertEquals(127, red(shot, 20, 120), 25);

        // the third shape tapped while its pictures are still coming, then the first at once: the first stays when they have come
        ((ShapeAdapter.ShapeViewHolder) shapes.findViewHolderForAdapterPosition(2)).getImageView().performClick();
        ((ShapeAdapter.ShapeViewHolder) shapes.findViewHolderForAdapterPosition(0)).getImageView().performClick();
        // The bitmap is captured right after the two taps, before the third shape's images arrive.
        Bitmap first = view.captureBitmap();
        ImagesResponse.ImageItem third = DataUpdateManager.INSTANCE.getData().getShapeDetails().get(1).getImages().get(2);
        // Blocks until both the mask and the frame of that late item have loaded; the view must
        // then be pixel for pixel as it was.
        AppRun.waitForImages("http://shapes.example/appManagement/" + third.getMask(), "http://shapes.example/appManagement/" + third.getFrame());
        assertTrue(first.sameAs(view.captureBitmap()));

        // the second shape (a star) leaves (100, 72) outside: blurred there now
        ((ShapeAdapter.ShapeViewHolder) shapes.findViewHolderForAdapterPosition(1)).getImageView().performClick();
        // Waits for the new mask to take effect, seen when (100, 72) is no longer black. The red
        // check then confirms the pixel is blurred, and the centre stays sharp.
        AppRun.waitUntil(() -> view.captureBitmap().getPixel(100, 72) != Color.BLACK);
        assertEquals(127, red(view.captureBitmap(), 100, 72), 25);
        assertEquals(photo.getPixel(165, 125), view.captureBitmap().getPixel(165, 125));

        // save: the ad does not fill, the JPEG goes to the album folder, the scan opens the viewer on it
        maker.findViewById(R.id.imgSave).performClick();
        // Saving finishes off the main path, so the test polls until the viewer has been started
        // for a result.
        AppRun.waitUntil(() -> shadowOf(maker).peekNextStartedActivityForResult() != null);
        Intent viewer = shadowOf(maker).getNextStartedActivityForResult().intent;
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("fromFrames", false));
        // shareColor carries the colour resource id itself, not a resolved colour value.
        assertEquals(R.color.color_theme_3d_shape, viewer.getIntExtra("shareColor", 0));
        File saved = new File(viewer.getStringExtra("imgFilePath"));
        assertEquals(FileStorage.INSTANCE.getFolder(app, MyApplication.appTitle), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding fills options.outMimeType, which confirms the file is a JPEG and not just named
        // like one.
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved), null, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(320, jpeg.getWidth());
        assertEquals(View.GONE, maker.findViewById(R.id.progressBar).getVisibility());
        // Building the viewer from the started intent must give a pager with exactly one page, the
        // saved image.
        ImageViewActivity shown = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        assertEquals(1, ((ViewPager) shown.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void withoutNetworkItPromptsThenWithoutDataItSaysSoAndCloses() throws Exception {
        // The active network info is kept so it can be restored later; setting it to null makes
        // the app see no connection.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ThreedeeArtMaker maker = Robolectric.buildActivity(ThreedeeArtMaker.class, new Intent().putExtra("resultURI", "file:///photo.jpg")).setup().get();

        // offline: the connection text and the no-network prompt; the user goes to turn on Wi-Fi
        TextView text = maker.findViewById(R.id.txtConnection);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(maker.getString(R.string.enable_connection), text.getText().toString());
        // While offline the bottom tool bar stays hidden.
        assertEquals(View.GONE, maker.findViewById(R.id.bottomView).getVisibility());
        // "Yes" on the no-network prompt hides the connection text.
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, text.getVisibility());

        // the network comes back: the data question again; "No" with nothing saved leaves no shapes
        shadowOf(cm).setActiveNetworkInfo(network);
        // The broadcast makes the activity notice that the network is back, which raises the data
        // question again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog noData = latestAlert();
        // With no data saved, declining the question shows a no-data dialog whose title, and the
        // connection text with a trailing period, start with "Shapes ".
        assertEquals("Shapes " + maker.getString(R.string.no_data_title), ((TextView) noData.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Shapes " + maker.getString(R.string.no_data_title) + ".", text.getText().toString());
        // Confirming the no-data dialog must finish the activity.
        click(noData, DialogInterface.BUTTON_POSITIVE);
        assertTrue(maker.isFinishing());
    }
}
